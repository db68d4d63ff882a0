package com.talnora.os.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

/**
 * Facebook login or bind (extra "bind" = true): opens the Facebook Session (the SDK's login page when
 * none is open), asks the Graph API who the user is ("me"; the SDK's Session holds no user id) and
 * returns result 1002, or 1003 for a bind, with String extra "data" = the Facebook user id. With no
 * open session or no user it shows the failure and returns nothing.
 */
public class FacebookActivity extends Activity implements Session.StatusCallback {
	private boolean asked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			call(session, session.getState(), null);
		} else {
			Session.openActiveSession(this, true, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened() && !asked) {
			asked = true;
			Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user == null) {
						fail();
						return;
					}
					Intent it = new Intent();
					it.putExtra("data", user.getId());
					setResult(getIntent().getBooleanExtra("bind", false) ? 1003 : 1002, it);
					finish();
				}
			}).executeAsync();
		} else if (session.isClosed()) {
			fail();
		}
	}

	private void fail() {
		Toast.makeText(this, "Facebook login failed", Toast.LENGTH_LONG).show();
		finish();
	}
}
