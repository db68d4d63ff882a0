/*
 * Ties the Unity game activity to the expansion manager and the platform through its life cycle.
 * Each entry step (create, start, resume) calls super first and then the manager or platform. Each
 * exit step (pause, stop, destroy) calls them first and super last, before the activity leaves
 * that state.
 */
package com.lk.wzzj.seasia;

import android.os.Bundle;

import com.lk.wzzj.expansion.ApkExpansionManager;
import com.talnora.os.entrance.EfunPlatform;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game activity: Unity's activity, with the expansion manager and the platform's ads and float
 * button following its life cycle.
 */
public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApkExpansionManager.sharedInstance().onActivityCreate();
		// Ads are asked for once per created activity, after the expansion manager has been told
		// of the create.
		EfunPlatform.getInstance().efunAds(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ApkExpansionManager.sharedInstance().onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunPlatform.getInstance().efunResumeFloatView(this);
	}

	@Override
	protected void onPause() {
		EfunPlatform.getInstance().efunStopFloatView(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		ApkExpansionManager.sharedInstance().onActivityStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ApkExpansionManager.sharedInstance().onActivityDestroy();
		super.onDestroy();
	}
}
