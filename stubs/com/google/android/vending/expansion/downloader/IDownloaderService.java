package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the APK expansion downloader library's service interface: the requests a client
 * sends to the download service.
 */
public interface IDownloaderService {
	/** Flag for setDownloadFlags: the download may use mobile data. */
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags(int flags);

	/** The service sends its states and progress to this client messenger from now on. */
	void onClientUpdated(Messenger clientMessenger);
}
