package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

/**
 * Stand-in for the APK expansion downloader library's client marshaller: the client's stub (a
 * Messenger that hands the service's messages to the client, bound to the service), the service's
 * proxy of a client, and the start of the download service when the expansion file is missing.
 */
public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 1;

	private static final int MSG_STATE = 1;
	private static final int MSG_PROGRESS = 2;

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_STATE) {
					client.onDownloadStateChanged(msg.arg1);
				} else if (msg.what == MSG_PROGRESS) {
					Bundle b = msg.getData();
					client.onDownloadProgress(new DownloadProgressInfo(b.getLong("total"), b.getLong("progress"),
							b.getLong("remaining"), b.getFloat("speed")));
				}
			}
		});
		final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A host that runs no such service hands no binder: then there is nothing to link.
				if (service != null) {
					client.onServiceConnected(new Messenger(service));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		return new IStub() {
			private boolean bound;

			// No BIND_AUTO_CREATE: the link is made once the service has been started for a download.
			@Override
			public void connect(Context c) {
				bound = c.bindService(new Intent(c, serviceClass), connection, 0);
			}

			@Override
			public void disconnect(Context c) {
				if (bound) {
					c.unbindService(connection);
				}
				bound = false;
			}

			@Override
			public Messenger getMessenger() {
				return messenger;
			}
		};
	}

	/** The service's end: each call goes to the client's stub as a message. */
	public static IDownloaderClient CreateProxy(final Messenger clientMessenger) {
		return new IDownloaderClient() {
			private void send(Message msg) {
				try {
					clientMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServiceConnected(Messenger m) {
			}

			@Override
			public void onDownloadStateChanged(int newState) {
				send(Message.obtain(null, MSG_STATE, newState, 0));
			}

			@Override
			public void onDownloadProgress(DownloadProgressInfo progress) {
				Message msg = Message.obtain(null, MSG_PROGRESS);
				Bundle b = msg.getData();
				b.putLong("total", progress.mOverallTotal);
				b.putLong("progress", progress.mOverallProgress);
				b.putLong("remaining", progress.mTimeRemaining);
				b.putFloat("speed", progress.mCurrentSpeed);
				send(msg);
			}
		};
	}

	/**
	 * Starts the download service, with the notification's intent, when the main expansion file of
	 * the installed version is not on external storage. Says which it did.
	 */
	public static int startDownloadServiceIfRequired(Context c, PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		int versionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		String fileName = Helpers.getExpansionAPKFileName(c, true, versionCode);
		if (new File(Helpers.generateSaveFileName(c, fileName)).exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		c.startService(new Intent(c, serviceClass).putExtra(DownloaderService.EXTRA_NOTIFICATION_INTENT, notificationClient));
		return DOWNLOAD_REQUIRED;
	}
}
