package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the APK expansion downloader library's client interface: what a download service
 * tells the activity that follows it. States are numbered 1-19 (idle 1, fetching the file list 2,
 * connecting 3, downloading 4, completed 5, paused 6-14, failed 15-19); the constants below are the
 * ones the stand-in service reports.
 */
public interface IDownloaderClient {
	int STATE_FETCHING_URL = 2;
	int STATE_PAUSED_NETWORK_UNAVAILABLE = 6;
	int STATE_PAUSED_BY_REQUEST = 7;
	int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 9;
	int STATE_FAILED_UNLICENSED = 15;

	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
