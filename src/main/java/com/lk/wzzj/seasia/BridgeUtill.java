/*
 * Names the Unity methods that PlatformState.sendMessage2Game passes to
 * UnityPlayer.UnitySendMessage for each expansion-file event. A script on the receiving game
 * object needs methods with exactly these names.
 */
package com.lk.wzzj.seasia;

public class BridgeUtill {
	/**检测obb文件结果回调，返回检测结果的字符串数字*/
	public static final String SDK2UNITYONCHECKOBBRESULT_STRING = "OnSdk2UnityCheckObbResult";
	
	/**下载状态改变时回调，返回参数为ExpansionDownloadStateData的json字符串*/
	public static final String SDK2UNITYONDOWNLOADSTATECHANGED_STRING = "OnSdk2UnityDownloadStateChanged";
	
	/**启动进度展示时回调，返回参数为ExpansionProgressData的json字符串*/
	public static final String SDK2UNITYONPROGRESSSTART_STRING = "OnSdk2UnityProgressStart";
	
	/**进度变化回调，返回参数为ExpansionProgressData的json字符串*/
	public static final String SDK2UNITYONPROGRESSCHANGED_STRING = "OnSdk2UnityProgressChanged";
	
	/**解压开始时回调，无参数*/
	public static final String SDK2UNITYONDECOMPRESSIONSTART_STRING = "OnSdk2UnityDecompressionStart";
	
	/**解压结束时回调，返回参数为ExpansionDecompressionResultData的json字符串*/
	public static final String SDK2UNITYONDECOMPRESSIONEND_STRING = "OnSdk2UnityDecompressionEnd";
}
