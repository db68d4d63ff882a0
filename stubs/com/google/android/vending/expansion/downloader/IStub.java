package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * Stand-in for the APK expansion downloader library's client stub: the client's end of the link,
 * bound to the download service while the activity is started.
 */
public interface IStub {
	void connect(Context c);

	void disconnect(Context c);

	Messenger getMessenger();
}
