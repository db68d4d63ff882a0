/*
 * Reads each community setting from the app's string resource of that name, through the resource
 * lookup. A resource the package lacks gives null rather than an error.
 */
package com.talnora.fbcommunity.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The community's settings, read from the string resources of the same names.
 */
public class FBConfiguration {

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppKey(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	public static String getActivityCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunActivityCode");
	}

	/**
	 * The two server URLs serve as bases that each call's path is appended to.
	 */
	public static String getFBPreferedUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFBPreferedUrl");
	}

	public static String getFBSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFBSpareUrl");
	}
}
