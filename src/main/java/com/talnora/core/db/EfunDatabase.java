package com.talnora.core.db;

import android.content.Context;

/**
 * A small key-value store: each file is a SharedPreferences file of that name.
 */
public class EfunDatabase {

	public static String getSimpleString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
