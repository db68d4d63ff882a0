package com.google.android.vending.expansion.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the APK expansion downloader library's service marshaller: the client's proxy of the
 * download service, whose calls travel as messages to the service's Messenger, and that Messenger.
 */
public class DownloaderServiceMarshaller {
	private static final int MSG_PAUSE = 1;
	private static final int MSG_CONTINUE = 2;
	private static final int MSG_FLAGS = 3;
	private static final int MSG_CLIENT = 4;

	public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
		return new IDownloaderService() {
			private void send(int what, int arg, Messenger replyTo) {
				Message msg = Message.obtain(null, what, arg, 0);
				msg.replyTo = replyTo;
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestPauseDownload() {
				send(MSG_PAUSE, 0, null);
			}

			@Override
			public void requestContinueDownload() {
				send(MSG_CONTINUE, 0, null);
			}

			@Override
			public void setDownloadFlags(int flags) {
				send(MSG_FLAGS, flags, null);
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				send(MSG_CLIENT, 0, clientMessenger);
			}
		};
	}

	/** The service's end: a Messenger that hands each message to the service. */
	public static Messenger CreateStub(final IDownloaderService service) {
		return new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PAUSE:
					service.requestPauseDownload();
					break;
				case MSG_CONTINUE:
					service.requestContinueDownload();
					break;
				case MSG_FLAGS:
					service.setDownloadFlags(msg.arg1);
					break;
				case MSG_CLIENT:
					service.onClientUpdated(msg.replyTo);
					break;
				default:
					break;
				}
			}
		});
	}
}
