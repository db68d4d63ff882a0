package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

/**
 * Stand-in for the APK expansion downloader library's download service, the base of the game's
 * own. A download waits for a network, and for leave to use mobile data when only that is there;
 * then the files' addresses are asked of the licence server, whose stand-in refuses every request,
 * so the download ends unlicensed. Pause, continue and the flags are honoured; every state goes to
 * the client last named by onClientUpdated.
 */
public abstract class DownloaderService extends Service implements IDownloaderService {
	/** Extra of the start intent: the PendingIntent that reopens the game from a notification. */
	public static final String EXTRA_NOTIFICATION_INTENT = "notificationIntent";

	private final Messenger mServiceMessenger = DownloaderServiceMarshaller.CreateStub(this);
	private IDownloaderClient mClient;
	private int mState;
	private int mFlags;

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		download();
		return START_NOT_STICKY;
	}

	@Override
	public void onClientUpdated(Messenger clientMessenger) {
		mClient = DownloaderClientMarshaller.CreateProxy(clientMessenger);
		if (mState != 0) {
			mClient.onDownloadStateChanged(mState);
		}
	}

	@Override
	public void requestPauseDownload() {
		setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
	}

	@Override
	public void requestContinueDownload() {
		download();
	}

	@Override
	public void setDownloadFlags(int flags) {
		mFlags = flags;
	}

	private void download() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			setState(IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE);
		} else if (network.getType() == ConnectivityManager.TYPE_MOBILE && (mFlags & FLAGS_DOWNLOAD_OVER_CELLULAR) == 0) {
			setState(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
		} else {
			setState(IDownloaderClient.STATE_FETCHING_URL);
			// The licence server's answer: refused.
			setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
	}

	private void setState(int state) {
		mState = state;
		if (mClient != null) {
			mClient.onDownloadStateChanged(state);
		}
	}
}
