/*
 * Reads the device's Android ID from the secure settings via the context's resolver.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.provider.Settings;

public class EfunLocalUtil {

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
