/*
 * Forwards to android.util.Log only while a single static switch is on. The switch starts false,
 * so nothing is logged until setDebugger(true) is called.
 */
package com.lk.wzzj.expansion.utill;

import android.util.Log;

public final class LogHelper {

	/**
	 * This flag is shared by the whole process; any caller that changes it turns logging on or off
	 * for every caller.
	 */
	private static boolean showLog = false;
	
	public static void setDebugger(boolean debug)
	{
		showLog = debug;
	}
	
	public static void LogV(String tag, String message) {
		if (showLog) {
			Log.v(tag, message);
		}
	}

	public static void LogD(String tag, String message) {
		if (showLog) {
			Log.d(tag, message);
		}
	}

	public static void LogE(String tag, String message) {
		if (showLog) {
			Log.e(tag, message);
		}
	}

	public static void LogI(String tag, String message) {
		if (showLog) {
			Log.i(tag, message);
		}
	}

	public static void LogW(String tag, String message) {
		if (showLog) {
			Log.w(tag, message);
		}
	}
}
