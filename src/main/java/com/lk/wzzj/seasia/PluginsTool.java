/*
 * Entry points that the Unity side calls by name on a PluginsTool object. Each method forwards
 * directly to the shared PlatformState or to ApkExpansionManager, and results come back later as
 * Unity messages. U3dDNYSetMessage should run first so that those messages have a target object.
 */
package com.lk.wzzj.seasia;

import android.util.Log;

import com.lk.wzzj.expansion.ApkExpansionManager;

public class PluginsTool {

	/**
	 * 设置接收Unity消息的游戏对象名
	 */
	public void U3dDNYSetMessage(String objName) {
		// The name is stored in a static field, so it holds for every PlatformState instance.
		PlatformState.getInstance().setGameName(objName);
	}

	/**
	 * SDK初始化
	 */
	public void U3dDNYInit() {
		PlatformState.getInstance().init();
	}

	/**
	 * SDK登录
	 */
	public void U3dDNYLogin() {
		// The login outcome comes back later as an onLoginFinish or onLeavePlatform message, not
		// as a return value.
		PlatformState.getInstance().login();
	}

	/**
	 * SDK支付
	 */
	public void U3dDNYPay(String roleId, String serverId, String roleName,
			String roleGrade, String customInfo) {
		PlatformState.getInstance().pay(roleId, serverId, roleName, roleGrade,
				customInfo);
	}

	/**
	 * SDK facebook邀请
	 */
	public void U3dFBInvite(String serverCode, String roleID, String userID) {
		Log.d("Unity", "androidFacebookInvite");
		PlatformState.getInstance().facebookInvite(serverCode, roleID, userID);
	}
	
	
	
	/**************************************************** APK扩展文件的 start */
	/**
	 * 开始检查obb文件情况
	 * 等同 PlatformState.getInstance().unity2SdkStartCheckObb();
	 * */
	public void unity2SdkStartCheckObb() {
		ApkExpansionManager.sharedInstance().startCheckObb();
	}
	
	/**
	 * 暂停状态改变时调用
	 * 等同 PlatformState.getInstance().unity2SdkPausedStateChanged(); 
	 * */
	public void unity2SdkPausedStateChanged() {
		ApkExpansionManager.sharedInstance().onPausedStateChanged();
	}
	
	/**
	 * 继续使用移动网络进行下载
	 * 等同 PlatformState.getInstance().unity2SdkResumeDownloadUseCellular();
	 * */
	public void unity2SdkResumeDownloadUseCellular() {
		ApkExpansionManager.sharedInstance().resumeDownloadUseCellular();
	}
	/**************************************************** APK扩展文件的 end */
}
