package com.talnora.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.plus.PlusClient;

/**
 * Google sign-in for an activity: a fragment without a view, kept in the activity under one tag, that
 * connects a PlusClient and hands it to the activity (an OnSignedInListener), which tells a signed-in
 * person from none.
 */
public class PlusClientFragment extends Fragment {
	private static final String TAG = "PlusClientFragment";
	private int mRequestCode = -1;

	public interface OnSignedInListener {
		void onSignedIn(PlusClient plusClient);
	}

	/** The activity's sign-in fragment, added to it the first time. */
	public static PlusClientFragment getPlusClientFragment(FragmentActivity activity,
			String[] visibleActivities) {
		FragmentManager fm = activity.getSupportFragmentManager();
		PlusClientFragment fragment = (PlusClientFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new PlusClientFragment();
			Bundle args = new Bundle();
			args.putStringArray("visibleActivities", visibleActivities);
			fragment.setArguments(args);
			fm.beginTransaction().add(fragment, TAG).commit();
		}
		return fragment;
	}

	public void signIn(int requestCode) {
		mRequestCode = requestCode;
		PlusClient client = new PlusClient(getArguments().getStringArray("visibleActivities"));
		client.connect();
		((OnSignedInListener) getActivity()).onSignedIn(client);
	}

	/** A result of this sign-in's request: once the player has resolved it, signs in again. */
	public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			signIn(requestCode);
		}
		return true;
	}
}
