package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the APK expansion downloader library's helpers: the names and place of the
 * expansion files (main.VERSION.PACKAGE.obb or patch.VERSION.PACKAGE.obb, under
 * EXTERNAL_STORAGE/Android/obb/PACKAGE), their size check and each state's text.
 */
public class Helpers {
	// Indexed by state, 1-19; 0 and any other number read as unknown.
	private static final int[] STATE_STRINGS = { R.string.state_unknown, R.string.state_idle,
			R.string.state_fetching_url, R.string.state_connecting, R.string.state_downloading,
			R.string.state_completed, R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
			R.string.state_paused_wifi_disabled_need_cellular, R.string.state_paused_need_cellular,
			R.string.state_paused_wifi_disabled, R.string.state_paused_need_wifi, R.string.state_paused_roaming,
			R.string.state_paused_network_setup_failure, R.string.state_paused_sdcard_unavailable,
			R.string.state_failed_unlicensed, R.string.state_failed_fetching_url, R.string.state_failed_sdcard_full,
			R.string.state_failed_cancelled, R.string.state_failed };

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The full path of an expansion file named by getExpansionAPKFileName. */
	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + c.getPackageName()
				+ File.separator + fileName;
	}

	/** True when the file is there with exactly the given size; a file of another size may be deleted. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	public static int getDownloaderStringResourceIDFromState(int state) {
		return state > 0 && state < STATE_STRINGS.length ? STATE_STRINGS[state] : R.string.state_unknown;
	}
}
