/*
 * Writes info-level messages to the Android log under one tag.
 */
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {
	private static final String TAG = "efun";

	public static void logI(String msg) {
		Log.i(TAG, msg);
	}
}
