/*
 * Bridges the Unity game with the EfunPlatform SDK and with ApkExpansionManager. Requests arrive
 * as method calls, and results go back as UnitySendMessage calls to the object named by
 * setGameName. One shared instance, created on first use, takes UnityPlayer.currentActivity when
 * it is constructed and keeps the user id from the last successful login, which pay passes on.
 * Every outgoing message targets the static object name, so setGameName should be called before
 * anything is sent. The expansion section forwards commands to the manager and turns its callbacks
 * into Unity messages, with data objects sent as their JSON strings.
 */
package com.lk.wzzj.seasia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.lk.wzzj.expansion.ApkExpansionManager;
import com.lk.wzzj.expansion.data.ExpansionDecompressionResultData;
import com.lk.wzzj.expansion.data.ExpansionDownloadStateData;
import com.lk.wzzj.expansion.data.ExpansionProgressData;
import com.unity3d.player.UnityPlayer;

public class PlatformState {

	private static final String TAG = "Unity";
	private Activity mActivity = null;
	/**
	 * Empty until a login returns code 1000 or 1006; pay sends whatever value is held here.
	 */
	private String uid = "";

	/**
	 * Static, so every PlatformState instance, including any made with the public constructor,
	 * sends to the same object.
	 */
	private static String gameObjectName;
	private static PlatformState instance = null;

	public static PlatformState getInstance() {
		if (instance == null) {
			instance = new PlatformState();
		}
		return instance;
	}

	public PlatformState() {
		// The activity is read once, so the instance should be created after the Unity activity
		// exists.
		mActivity = UnityPlayer.currentActivity;
	}

	public void setGameName(String name) {
		gameObjectName = name;
	}

	/**
	 * 和游戏交互,发送消息给游戏
	 * */
	public static void sendMessage2Game(String methodName, String result) {
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, result);
	}

	public void init() {
		// Only reports to the game; no SDK call is made here.
		sendMessage2Game("onSdkInitFinish", "onSdkInitFinish");
	}

	public void login() {
		EfunPlatform.getInstance().efunLogin(mActivity,
				new OnEfunLoginListener() {
					@Override
					public void onFinishLoginProcess(LoginParameters lp) {
						// Codes 1000 and 1006 count as a login; 1101 sends onLeavePlatform; for
						// any other code the game receives no message.
						if ("1000".equals(lp.getCode())
								|| "1006".equals(lp.getCode())) {
							// The sign is lowercased before it is sent to the game.
							String realSign = lp.getSign().toLowerCase();
							Log.d(TAG, "onLoginFinish   uid=" + lp.getUserId()
									+ "timesTamp="
									+ lp.getTimestamp());
							uid = lp.getUserId() + "";
							EfunPlatform.getInstance().efunCreateFloatView(
									mActivity, uid, "");
							// Payload is "userId=sign=timestamp", e.g. "12345=abcd=99", so the
							// game splits it on '='.
							sendMessage2Game("onLoginFinish", lp.getUserId()
									+ "=" + realSign + "=" + lp.getTimestamp());
						} else if ("1101".equals(lp.getCode())) {
							Log.i(TAG, "---onLeavePlatform");
							sendMessage2Game("onLeavePlatform", "onLeavePlatform");

						}
					}
				});
	}

	public void pay(String roleId, String serverId, String roleName,
			String roleGrade, String customInfo) {
		// Uses the stored uid, which is still the empty string if no login has succeeded.
		EfunPlatform.getInstance().efunGooglePlay(mActivity, uid, roleId,
				serverId, roleName, roleGrade, customInfo);
	}

	public void facebookInvite(final String serverCode, final String roleID,
			final String userID) {
		// The community screen is opened on the Android main thread through a Handler on the main
		// Looper, so this method returns before that code runs.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "serverCode: " + serverCode);
				Log.d(TAG, "roleID: " + roleID);
				Log.d(TAG, "userID: " + userID);
				EfunPlatform.getInstance().startFBCommunity(mActivity,
						serverCode, roleID, userID, "", "");
			}
		};
		mainHandler.post(myRunnable);
	}

	/**************************************************** APK扩展文件的 start */
	
	/**
	 * 开始检查obb文件情况
	 * */
	public void unity2SdkStartCheckObb() {
		ApkExpansionManager.sharedInstance().startCheckObb();
	}
	
	/**
	 * 暂停状态改变时调用
	 * */
	public void unity2SdkPausedStateChanged() {
		ApkExpansionManager.sharedInstance().onPausedStateChanged();
	}
	
	/**
	 * 继续使用移动网络进行下载
	 * */
	public void unity2SdkResumeDownloadUseCellular() {
		ApkExpansionManager.sharedInstance().resumeDownloadUseCellular();
	}
	
	/**
	 * 检测obb文件结果，发送信息到unity
	 * @param result 检测结果
	 * */
	public void onCheckObbResult(int result) {
		// The int result is sent as its decimal string, e.g. 2 becomes "2".
		sendMessage2Game(BridgeUtill.SDK2UNITYONCHECKOBBRESULT_STRING, String.valueOf(result));
	}
	
	/**
	 * 发送下载状态改变信息，发送信息到unity
	 * @param expansionDownloadStateData ExpansionDownloadStateData实体
	 * */
	public void onDownloadStateChanged(ExpansionDownloadStateData expansionDownloadStateData) {
		sendMessage2Game(BridgeUtill.SDK2UNITYONDOWNLOADSTATECHANGED_STRING, expansionDownloadStateData.toJsonString());
	}
	
	/**
	 * 进度开始前的信息， 发送信息到unity
	 * @param expansionProgressData ExpansionProgressData实体
	 * */
	public void onProgressStart(ExpansionProgressData expansionProgressData) {
		sendMessage2Game(BridgeUtill.SDK2UNITYONPROGRESSSTART_STRING, expansionProgressData.toJsonString());
	}
	
	/**
	 * 进度改变时调用， 发送信息到unity
	 * @param expansionProgressData ExpansionProgressData实体
	 * */
	public void onProgressChanged(ExpansionProgressData expansionProgressData) {
		sendMessage2Game(BridgeUtill.SDK2UNITYONPROGRESSCHANGED_STRING, expansionProgressData.toJsonString());
	}
	
	/**
	 * 解压开始时调用，发送空信息到unity
	 * */
	public void onDecompressionStart() {
		// Decompression start carries no data, so an empty string is sent.
		sendMessage2Game(BridgeUtill.SDK2UNITYONDECOMPRESSIONSTART_STRING, "");
	}
	
	/**
	 * 解压解析结束时调用， 发送信息到unity
	 * @param expansionDecompressionResultData ExpansionDecompressionResultData实体
	 * */
	public void onDecompressionEnd(ExpansionDecompressionResultData expansionDecompressionResultData) {
		sendMessage2Game(BridgeUtill.SDK2UNITYONDECOMPRESSIONEND_STRING, expansionDecompressionResultData.toJsonString());
	}

	/**************************************************** APK扩展文件的 end */
}
