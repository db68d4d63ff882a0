/*
 * A single lazily created instance gives a game one entry point into the SDK. It sets up the ads
 * SDK with the channel advertiser and partner. It opens login after writing language, area and
 * login type to the shared Controls instance. It starts the billing and community screens, passing
 * the caller's data as Intent extras. Opening the community checks that Controls already holds an
 * assigned language, so efunLogin must run first. The floating button goes through floatViewUtil:
 * any existing button is removed, then a switch task runs and the button is built in its onOpen
 * callback.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.fbcommunity.EfunFBCommunity;
import com.talnora.fbcommunity.util.EfunFBControls;
import com.talnora.floating.util.floatViewUtil;
import com.talnora.game.EfunPlatformMainActivity;
import com.talnora.game.http.task.IPlatFloatTask;
import com.talnora.os.constant.AppUiConfiguration;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.fb.InviteActivity;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.Area;

import org.apache.commons.lang3.StringUtils;

public class EfunPlatform {
	private static EfunPlatform instance = null;
	private EfunPlatform(){}
	
	/**
	 * 单例,外部调用时使用
	 */
	public static EfunPlatform getInstance(){
		// The instance is created on the first call, and every later call returns that same
		// object.
		if(instance != null){
			return instance;
		}else{
			instance = new EfunPlatform();
			return instance;
		}
	}
	/**
	 * EFUN广告平台初始化
	 */
	public void efunAds(Activity act){
		// Either channel value falls back to the same fixed default when it is null or empty, so
		// the ads SDK gets two non-empty strings.
		String advertisersName = AppUiConfiguration.getChannelAdvertiser(act);
		String partner = AppUiConfiguration.getChannelPartner(act);
		if(StringUtils.isEmpty(advertisersName)){
			advertisersName = "efun";
		}
		if(StringUtils.isEmpty(partner)){
			partner = "efun";
		}
		EfunAdsPlatform.initEfunAdsWithPartner(act, advertisersName, partner);
	}
	/**
	 * efun登陆平台初始化
	 */
	public void efunLogin(final Context context, OnEfunLoginListener onEfunLoginListener) {
		// The language is fixed to en_US and written to both the login and community controls.
		// startFBCommunity later reads this value to decide whether login has happened.
		efunAssignLanguage("en_US");
		
		Controls.instance().setVerifyArea(Area.HK_TW);
		Controls.instance().setPlatformLoginType(0);
		
		// The listener is registered before the page starts, so it is already in place when the
		// login screen opens.
		SdkManager.setEfunLoginListener(onEfunLoginListener);
		Intent it = new Intent(context, PageContainer.class);
		context.startActivity(it);
	}
	
	private void efunAssignLanguage(String assignLanguage){
		/***********************efun 登录*************************/
		Controls.instance().setAssignLanguage(assignLanguage);
		
		/********************efun fb/google 支付及虚拟社区*************/
		EfunFBControls.instance().setAssignLanguage(assignLanguage);
	}
	
	/**
	 * efun支付
	 */
	public void efunGooglePlay(Context ctx, String userId, String creditId, String serverCode,
			String role, String level, String remark ){
		Log.i("efun", "r:" + role + "| l:" + level);
		Intent intent = new Intent(ctx, BillingActivity.class);
		// These keys must match the ones BillingActivity reads back in initGoogleOrderBean and
		// initWebOrderBean.
		Bundle b = new Bundle(); 
		b.putString("userId", userId);
		b.putString("creditId", creditId);
		b.putString("serverCode", serverCode);
		b.putString("role", role);
		b.putString("level", level);
		b.putString("remark", remark);
		intent.putExtras(b);
		ctx.startActivity(intent);
	}
	/**
	 * 开始虚拟社区activ.
	 * @param ctx 上下文.
	 * @param serverCode 区服.
	 * @param roleid 角色ID.
	 * @param userid 用户id.
	 * @param level 角色等级.
	 * @param inviteCode 邀请码.
	 */
	public void startFBCommunity(Context ctx, String serverCode, String roleid, String userid, String level, String inviteCode){
		
		// An empty or null assigned language counts as not logged in, and the call then only logs
		// a message and opens nothing.
		if( StringUtils.isEmpty(Controls.instance().getAssignLanguage()) ){
			Log.i("efun", "请先进行登录操作" );
		}else{
			Intent it = new Intent(ctx, InviteActivity.class);
			// InviteActivity is the target screen, and the community module receives the server,
			// role, user, level and invite code with it.
			EfunFBCommunity.getInstance().startFBCommunity(ctx, it, serverCode, roleid, userid, level, inviteCode);
		}
	}
	
	/**
	 * 添加一个悬浮在游戏上的浮标
	 * @param uid 用户uid
	 * @param uname 用户名
	 */
	public void efunCreateFloatView(final Context context, final String uid, final String uname) {
		// Any earlier button is removed first, so each call starts with no button on screen.
		EfunPlatform.getInstance().efunDestroyFloatView(context);
		// The switch URL and game code come from string resources looked up by name.
		final String url = EfunResourceUtil.findStringByName(context, "efun_platform_float_switch");
		final String gameCode = EfunResourceUtil.findStringByName(context, "efunGameCode");
		// The view is built only inside onOpen, so no button appears unless the task invokes that
		// callback.
		new IPlatFloatTask(url, gameCode, new IPlatFloatTask.OnFloatViewListener() {
			@Override
			public void onOpen() {
				floatViewUtil.getInstance(context).createView(context);
				floatViewUtil.getInstance(context).setOnSingleClickListener(new floatViewUtil.OnSingleClickListener() {
					@Override
					public void onClick() {
						// uid and uname are captured from the outer call, and each single tap
						// passes them to the platform main screen.
						Intent it = new Intent(context, EfunPlatformMainActivity.class);
						Bundle b = new Bundle();
						b.putString("uid", uid);
						b.putString("uname", uname);
						it.putExtras(b);
						context.startActivity(it);
					}
				});
			}
		}).execute();
	}
	
	
	/**
	 * 移除由efunCreateFloatView创建的浮标
	 */
	public void efunDestroyFloatView(Context context) {
		floatViewUtil.getInstance(context).removeSmallWindow(context);
	}
	
	/**
	 * 隐藏浮标
	 */
	public void efunStopFloatView(Context context) {
		// This only hides the button and leaves it in place; efunResumeFloatView shows it again.
		floatViewUtil.getInstance(context).HiddenSmallWindow();
	}
	
	/**
	 * 恢复浮标
	 */
	public void efunResumeFloatView(Context context) {
		floatViewUtil.getInstance(context).VisibilitySmallWindow();
	}
}
