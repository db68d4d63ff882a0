package com.talnora.fbcommunity.util;

import android.util.Log;

import com.talnora.fbcommunity.bean.EfunFBResult;

import org.json.JSONObject;

public class EfunJSONHelper {

	/**
	 * Reads the open check's answer; null when it is missing or not a JSON object.
	 */
	public static EfunFBResult JSON2PARAMS(String json) {
		try {
			JSONObject o = new JSONObject(json);
			return new EfunFBResult(o.getString("code"), o.optString("message"), o.optString("accessServer"),
					o.optString("context"), o.optString("activityUrl"));
		} catch (Exception e) {
			Log.w("efun", "unreadable answer: " + json);
			return null;
		}
	}
}
