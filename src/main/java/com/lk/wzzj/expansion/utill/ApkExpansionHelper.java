/*
 * Reads the application's manifest meta-data to describe its main and patch expansion files and
 * the resource version bundled with the APK. It also reads a version from a file on external
 * storage. Both versions pass through ResourceVersionData.parse, so they can be compared with
 * compareTo.
 */
package com.lk.wzzj.expansion.utill;

import android.content.Context;

import com.lk.wzzj.expansion.data.ResourceVersionData;
import com.lk.wzzj.expansion.data.XAPKFile;

import java.util.ArrayList;
import java.util.List;

public final class ApkExpansionHelper {

	private static String ApkExpansionMainCodeName = "ApkExpansionMainCode";

	private static String ApkExpansionMainLengthName = "ApkExpansionMainLength";

	private static String ApkExpansionPatchCodeName = "ApkExpansionPatchCode";

	private static String ApkExpansionPatchLengthName = "ApkExpansionPatchLength";
	
	private static String ApkResourceVersionName = "ResourceVersion";
	
	/**
	 * The result holds the main file first, then the patch file. Each file is included only if its
	 * code is greater than 0, so the array may be empty. A missing length entry becomes 0.
	 */
	public static XAPKFile[] getApkExpansionFiles(Context appContext) {

		List<XAPKFile> files = new ArrayList<XAPKFile>();

		// get main code
		int mainCode = MetaDataHelper.getIntMetaDataFromApplication(appContext, ApkExpansionMainCodeName, 0);

		// if main code is ok
		if (mainCode > 0) {

			long mainLength = MetaDataHelper.getLongMetaDataFromApplication(appContext, ApkExpansionMainLengthName, 0);

			// The first constructor argument is true for the main file and false for the patch
			// file.
			XAPKFile mainApkFile = new XAPKFile(true, mainCode, mainLength);
			files.add(mainApkFile);
		}

		// get patch code
		int patchCode = MetaDataHelper.getIntMetaDataFromApplication(appContext, ApkExpansionPatchCodeName, 0);

		// if patch Code is ok
		if (patchCode > 0) {

			long patchLength = MetaDataHelper.getLongMetaDataFromApplication(appContext, ApkExpansionPatchLengthName,
					0);

			XAPKFile patchApkFile = new XAPKFile(false, patchCode, patchLength);
			files.add(patchApkFile);
		}

		return files.toArray(new XAPKFile[files.size()]);
	}

	public static ResourceVersionData getResourceVersionDataInApk(Context appContext) {

		// A missing entry falls back to "0.0.0", which parses to version 0.0.0.
		String resourceVersionStr = MetaDataHelper.getStringMetaDataFromApplication(appContext, ApkResourceVersionName, "0.0.0");
		return ResourceVersionData.parse(resourceVersionStr);
	}

	public static ResourceVersionData getResourceVersionDataInSdcard() {

		// "0.0.0" is passed as the reader's default argument. Whatever line comes back is parsed,
		// and text that is not three numeric parts ends up as 0.0.0.
		String versionTxt = WzzjFileHelper.readOneLineFromFileIgnoreComment(WzzjFileHelper.getWzzjClientVersionTxtFilePathInSdcard(), "0.0.0");
		return ResourceVersionData.parse(versionTxt);
	}
}
