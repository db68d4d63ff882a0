/*
 * Decides whether the invite activity screen may open. The role id is compared with the one stored
 * under "eufn_FbInviteActivity" to derive a new-role flag, and an EfunFBOpenCmd then asks the
 * server asynchronously. Its callback either fills the caller's Intent with role and server data
 * and starts it, or shows a toast for certain refusal codes. A lazily created singleton is the
 * entry point.
 */
package com.talnora.fbcommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.fbcommunity.bean.EfunFBResult;
import com.talnora.fbcommunity.commond.EfunFBOpenCmd;
import com.talnora.fbcommunity.util.EfunJSONHelper;
import com.talnora.fbcommunity.util.EfunToast;

public class EfunFBCommunity {

	private static final String TAG = "EfunFBCommunity";
	
	private static EfunFBCommunity community = null;

	private EfunFBCommunity() {}

	
	/**
	 * Creates the single instance on the first call. The outer null check skips locking once it
	 * exists; the inner one stops two threads that both passed the outer check from creating two.
	 */
	public static EfunFBCommunity getInstance() {
		if (community == null) {
			synchronized (EfunFBCommunity.class) {
				if (community == null) {
					community = new EfunFBCommunity();
				}
			}
		}
		return community;
	}
	
	/**
	 * 開放fb介面
	 * 開放可以跳轉到新activity
	 * @param context
	 * @param intent
	 * @param serverCode
	 * @param roleid
	 * @param userid
	 * @param level
	 * @param inviteCode
	 */
	public void startFBCommunity(final Context context, final Intent intent,final String serverCode, 
						final String roleid,final String userid, final String level, final String inviteCode){
		
		// Role id saved by the previous call; null means none has been stored yet.
		String last_roleid = EfunDatabase.getSimpleString(context, "eufn_FbInviteActivity", "roleid");
		// Stays "T" unless the stored id equals this roleid. For example, stored "r1" and passed
		// "r1" gives "F"; passed "r2" gives "T" and stores "r2".
		String isNewRole = "T";
//		 之前並沒有緩存，直接存入roleid
		if(last_roleid==null){
			EfunDatabase.saveSimpleInfo(context, "eufn_FbInviteActivity", "roleid", roleid);
		}else{
			if(last_roleid.equals(roleid)){
				isNewRole = "F";
			}else{
				EfunDatabase.saveSimpleInfo(context, "eufn_FbInviteActivity", "roleid", roleid);
			}
			
		}
		// Copied into a final local so the anonymous callback can read it.
		final String newRole = isNewRole;
		
		EfunFBOpenCmd cmd = new EfunFBOpenCmd(context, roleid);
		cmd.setCommandMsg("Loading...");
		cmd.setCallback(new EfunCommandCallBack() {
			
			@Override
			public void cmdCallBack(EfunCommand command) {
				String result = command.getResponse();
				EfunFBResult res = EfunJSONHelper.JSON2PARAMS(result);

				// A null parse result ends the callback with only a log, so no Intent is started.
				if(res == null){
					Log.e(TAG, "获取失败");
					return ;
				}
				if(res.getCode().equals("1000")){//開放activity
					Bundle b = new Bundle();
					b.putString("serverCode",serverCode);
					b.putString("efunRole",roleid);
					b.putString("efunUserId",userid);
					// A server value of "T" wins, and any other server value is replaced by the
					// local flag. So a returning role with server "F" sends "F", and a new role
					// sends "T".
					b.putString("accessServer", res.getAccessServer().equals("T")?res.getAccessServer():newRole);
					EfunLogUtil.logI("accessServer--:"+res.getAccessServer() +"---isRole--:"+ newRole);
					b.putString("context", res.getContext());
					b.putString("efunLevel",level);
					b.putString("inviteCode",inviteCode);
					b.putString("activityUrl", res.getActivityUrl());
					EfunLogUtil.logI("activityUrl--:"+res.getActivityUrl());
					intent.putExtras(b);
					context.startActivity(intent);
				}else{
					//不開放activity
					String wrong_code = res.getCode();
					EfunLogUtil.logI("EfunFBOpenCmd wrong code"+wrong_code);
					String wrong_msg = res.getMessage();
					// Only codes "1002" and "1009" show the server message to the user; other
					// codes are just logged.
					if(wrong_code.equals("1002")||wrong_code.equals("1009")){
						EfunToast.mToast(context, wrong_msg);
					}
				}
			}
		});
		// Runs the command asynchronously; the context given to startFBCommunity must be an
		// Activity for this cast.
		EfunCommandExecute.getInstance().asynExecute((Activity) context, cmd);
	}
}
