/*
 * Robolectric tests for the floating button and the ads call. Each test starts a fresh game
 * through TestHost, drives EfunPlatform directly or through a login, and uses settle to wait for
 * the switch request on AsyncTask's serial executor and its main-thread answer. It then inspects
 * the overlay windows held by the shadow window manager. FloatApi's switch is set on the class
 * rather than per test, so the closed-switch test reopens it in a finally block; otherwise later
 * tests would see it closed.
 */
package com.lk.wzzj.seasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.game.EfunPlatformMainActivity;
import com.talnora.os.entrance.EfunPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.FloatApi;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FloatAdsTest {

	/** Waits for the switch task (AsyncTask's serial executor runs a later task after it), then its answer. */
	private static void settle() throws Exception {
		// The latch is counted down only when the serial executor reaches this runnable. Tasks
		// there run one at a time in submission order, so any task queued earlier, such as the
		// switch request, has already finished.
		final CountDownLatch after = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				after.countDown();
			}
		});
		// Turns a 20-second timeout into a test failure instead of a hang.
		assertTrue(after.await(20, TimeUnit.SECONDS));
		// Runs the main-thread callbacks the finished task posted, which is where the button gets
		// added.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the windows whose layout type is TYPE_APPLICATION_OVERLAY, so the activity's own
	 * window is skipped. The cast assumes every added view carries WindowManager.LayoutParams.
	 */
	private static List<View> floatButtons(Context c) {
		List<View> out = new ArrayList<View>();
		ShadowWindowManagerImpl wm = Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type
					== WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				out.add(v);
			}
		}
		return out;
	}

	@Test
	public void floatButtonOpensThePlatformPageAndFollowsTheGame() throws Exception {
		ActivityController<MainActivity> game = TestHost.startGame();
		MainActivity act = game.get();
		// Logging in twice as the same uid and then expecting exactly one overlay checks that
		// repeated creation does not stack buttons.
		TestHost.login(act, "u42");
		TestHost.login(act, "u42");
		settle();
		List<View> buttons = floatButtons(act);
		assertEquals(1, buttons.size());
		View button = buttons.get(0);

		button.performClick();
		// The click must have started an activity from the game. That intent is run as
		// EfunPlatformMainActivity, and its first content child is read as the page text.
		Intent it = shadowOf(act).getNextStartedActivity();
		TextView page = (TextView) ((android.view.ViewGroup) Robolectric
				.buildActivity(EfunPlatformMainActivity.class, it).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("uid: u42\nname: ", page.getText().toString());

		// Pause only hides the button (GONE) and resume shows the same view again. Destroy removes
		// it from the window manager, so the overlay count drops to 0.
		game.pause();
		assertEquals(View.GONE, button.getVisibility());
		game.resume();
		assertEquals(View.VISIBLE, button.getVisibility());
		EfunPlatform.getInstance().efunDestroyFloatView(act);
		assertEquals(0, floatButtons(act).size());
	}

	@Test
	public void closedSwitchShowsNoButton() throws Exception {
		MainActivity act = TestHost.startGame().get();
		FloatApi.setOpen("wzzj", false);
		try {
			EfunPlatform.getInstance().efunCreateFloatView(act, "u42", "Tom");
			settle();
		} finally {
			FloatApi.setOpen("wzzj", true);
		}
		// startGame cleared the request log, so index 0 is this call's switch query carrying the
		// game code.
		assertEquals("/float/switch {gameCode=wzzj}", GameServer.requests.get(0).toString());
		assertEquals(0, floatButtons(act).size());
	}

	@Test
	public void adsGetTheChannelOrEfun() throws Exception {
		MainActivity act = TestHost.startGame().get();
		// Starting the game alone already called the ads platform, passing "efun" for both
		// advertiser and partner when no channel strings are set.
		assertEquals("MainActivity efun efun", EfunAdsPlatform.calls.get(EfunAdsPlatform.calls.size() - 1));
		// Overrides the two channel strings on this activity only, so the next efunAds call passes
		// "adnet" and "store9".
		PayTest.strings(act, "efunChannelAdvertiser", "adnet", "efunChannelPartner", "store9");
		EfunPlatform.getInstance().efunAds(act);
		assertEquals("MainActivity adnet store9", EfunAdsPlatform.calls.get(EfunAdsPlatform.calls.size() - 1));
	}
}
