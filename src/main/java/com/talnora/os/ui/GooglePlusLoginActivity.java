/*
 * Runs a Google+ sign-in through a PlusClientFragment and hands the signed-in person's id back to
 * the calling activity. onCreate obtains the fragment, onStart asks it to sign in, and
 * onActivityResult passes every result back to it so it can continue the flow. When the fragment
 * reports success through onSignedIn, the id goes into the "data" extra with result code 1005 and
 * the activity finishes. If no current person is available, it shows a failure toast and finishes
 * without setting a result.
 */
package com.talnora.os.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talnora.googleplus.MomentUtil;
import com.talnora.googleplus.PlusClientFragment;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class GooglePlusLoginActivity extends FragmentActivity implements
		PlusClientFragment.OnSignedInListener {
	private static final String TAG = GooglePlusLoginActivity.class
			.getCanonicalName();
	private PlusClientFragment mSignInFragment;
	public static final int REQUEST_CODE_PLUS_CLIENT_FRAGMENT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSignInFragment = PlusClientFragment.getPlusClientFragment(this,
				MomentUtil.VISIBLE_ACTIVITIES);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, not only the first, so sign-in is requested again whenever the
		// activity becomes visible.
		mSignInFragment.signIn(REQUEST_CODE_PLUS_CLIENT_FRAGMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Call the PlusClientFragment to handle the onActivityResult.
		mSignInFragment.handleOnActivityResult(requestCode, responseCode,
				intent);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSignedIn(PlusClient plusClient) {
		Log.i(TAG, "at init onSignedIn.");
		// 获取用户基本信息
		Person currentPerson = plusClient.getCurrentPerson();
		String plusId = currentPerson != null ? currentPerson.getId() : null;
		Log.i(TAG, "google plus id = " + plusId + ".");
		if (currentPerson != null) {
			Intent it = new Intent();
			it.putExtra("data", plusId);
			// 1005 is one of the result codes PageContainer forwards to the fragment tagged
			// "LOGO".
			setResult(1005, it);
			finish();
		} else {
			Toast.makeText(this, "Google Plus Fail", Toast.LENGTH_LONG).show();
			// No result is set on this path, so the caller receives the activity's default
			// cancelled result, which PageContainer does not forward.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed; every other key returns false without reaching the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}
		return handled;
	}
}
