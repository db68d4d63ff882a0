/*
 * Reads values of three types from the application's manifest meta-data, and each method returns
 * the caller's default when the entry is absent. Every method asks the PackageManager for this
 * package's ApplicationInfo with GET_META_DATA, and falls back to the default after printing the
 * trace if the package lookup fails.
 */
package com.lk.wzzj.expansion.utill;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataHelper {

	public static int getIntMetaDataFromApplication(Context appContext, String metaDataName, int defaultValue) {
		int result = defaultValue;
		try {
			ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);

			// ai.metaData is null when the application declares no meta-data.
			if (ai.metaData != null && ai.metaData.containsKey(metaDataName)) {

				// Bundle.getInt returns 0 when the entry exists but is not an int, so the default
				// is not used in that case.
				result = ai.metaData.getInt(metaDataName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static long getLongMetaDataFromApplication(Context appContext, String metaDataName, long defaultValue) {
		long result = defaultValue;
		try {
			ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);

			// Here ai.metaData is checked for null as well, because it is null when no meta-data
			// is declared.
			if (ai.metaData != null && ai.metaData.containsKey(metaDataName)) {

				// long values are stored as strings prefixed with "L"
				String valueStr = ai.metaData.getString(metaDataName);
				if (valueStr != null) {
					
					// For example, "L1024" yields 1024. A value without the "L" prefix, or an
					// entry that is not a string, leaves the default. "Labc" throws
					// NumberFormatException, which is not caught.
					if (valueStr.startsWith("L")) {
						result = Long.parseLong(valueStr.substring(1));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getStringMetaDataFromApplication(Context appContext, String metaDataName, String defaultValue) {
		String result = defaultValue;
		try {
			ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);

			if (ai.metaData != null && ai.metaData.containsKey(metaDataName)) {

				// If the key exists but holds a non-string value, getString returns null rather
				// than the default.
				result = ai.metaData.getString(metaDataName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}
}
