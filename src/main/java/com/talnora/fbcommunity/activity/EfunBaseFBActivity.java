/*
 * Base activity that ties a Facebook SDK session to the activity lifecycle through
 * EfunFBUiLifecycleHelper. It declares abstract hooks that subclasses fill to show friends,
 * counts, invite results, rewards and gift states. The session callback creates the EfunFbControl
 * once the session is open. Saved state carries its "all_info" string across recreation, and
 * onDestroy closes its database.
 */
package com.talnora.fbcommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.fbcommunity.bean.EfunGiftContent;
import com.talnora.fbcommunity.bean.FBUserInfo;
import com.talnora.fbcommunity.control.EfunFbControl;
import com.talnora.fbcommunity.util.EfunFBUiLifecycleHelper;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * EFUN FB Activity
 * activity的入口 确保fb有session和activity的生命周期
 */
public abstract class EfunBaseFBActivity extends FragmentActivity{
	/**
	 * Null until the session callback sees an opened session, which is why each use here checks
	 * for null first.
	 */
	protected EfunFbControl efunFB;
	private EfunFBUiLifecycleHelper helper;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("efun", "oncreate...");
		// The helper must be created and given onCreate first, since onDestroy and
		// onActivityResult call it without a null check.
		helper = new EfunFBUiLifecycleHelper(this, callback);
		helper.onCreate(savedInstanceState);
		// Restores the info string only when a saved bundle exists and the control is already
		// built at this point.
		if (savedInstanceState != null && efunFB != null) {
			efunFB.setAllInfo(savedInstanceState.getString("all_info"));
            EfunLogUtil.logI("allinfo from savedInstanceState---"+savedInstanceState.getString("all_info"));
		}
		init();
	}

	private void init() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("efun", "onDestroy...");
		helper.onDestroy();
		if(efunFB!=null){
			efunFB.closeDataBase();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes "all_info" only for a non-null value, so the restore path may read null.
		if (efunFB!=null&&efunFB.getAllInfo()!=null)
			outState.putString("all_info", efunFB.getAllInfo());
		 EfunLogUtil.logI("onSaveInstanceState");
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the helper can finish a login or dialog flow started from this activity.
		helper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取Session的CallBack
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			EfunLogUtil.logI("session:"+session.getApplicationId());
			if (session.isOpened()) {
				// Each call with an opened session replaces the control with a new one for that
				// session. Any other state leaves the field as it was.
				efunFB = new EfunFbControl(EfunBaseFBActivity.this, session);
			}
		}
	};
	
	/**
	 * 设置列表
	 */
	public abstract void setAdapter(List<FBUserInfo> infos,ArrayList<String> sended_list);

	/**
	 * 设置Myfriend Gamefriend对应的数目
	 */
	public abstract void refreshFriendCount(String friends_number);
	
	public abstract void showInviteSuccess(String res);
	public abstract void showInviteLimit(String errorMsg);
	
	/**
	 * 设置預設獎勵Tip
	 * @param tips
	 */
	public abstract void setDefaultReward(String tips);

	public abstract void setTips(int giftState, String... tips);
	
	public abstract void setGiftState(ArrayList<EfunGiftContent> giftcontents);
	
	public abstract void setTips(int tips);

}
