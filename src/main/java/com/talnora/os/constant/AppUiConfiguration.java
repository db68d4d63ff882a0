/*
 * Reads each channel setting from the string resources on every call; nothing is cached between
 * calls.
 */
package com.talnora.os.constant;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The distribution channel's settings, from the string resources efunChannelAdvertiser,
 * efunChannelPartner, efunChannelEnable ("true" or "false") and efunChannelPayFrom.
 */
public class AppUiConfiguration {

	public static String getChannelAdvertiser(Activity activity) {
		return EfunResourceUtil.findStringByName(activity, "efunChannelAdvertiser");
	}

	public static String getChannelPartner(Activity activity) {
		return EfunResourceUtil.findStringByName(activity, "efunChannelPartner");
	}

	public static boolean getChannelEnable(Context context) {
		// Only the exact text "true" enables the channel. Any other text, or a null result, reads
		// as false, and calling equals on the literal cannot throw on null.
		return "true".equals(EfunResourceUtil.findStringByName(context, "efunChannelEnable"));
	}

	public static String getChannelPayFrom(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunChannelPayFrom");
	}
}
