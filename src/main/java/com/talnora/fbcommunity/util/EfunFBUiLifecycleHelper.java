package com.talnora.fbcommunity.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

/**
 * Keeps the activity's Facebook session: onCreate answers at once when the active session is open,
 * otherwise opens it for read (the callback hears when it opens); results and the end are
 * forwarded to the session.
 */
public class EfunFBUiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public EfunFBUiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			callback.call(session, session.getState(), null);
		} else {
			Session.openActiveSession(activity, true, callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}
}
