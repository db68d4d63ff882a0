/*
 * Tests the pay flow. After a login, U3dDNYPay starts BillingActivity with six SKU buttons found
 * by tag. A tap with no purchase waiting toasts efun_pay_unpaid, and a purchase that PlayBilling
 * is told to pay sends one /pay/google request with the order fields. The settings icon opens a
 * payment page whose URL and payFrom depend on the efunChannelEnable string, and strings() changes
 * that value at run time. FloatAdsTest reuses strings() for its channel values.
 */
package com.lk.wzzj.seasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.EfunWebClient;
import com.talnora.os.ui.view.BillingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Fixes the field order for order(), so one string compares all eight values.
	 */
	private static final String[] ORDER = { "userId", "creditId", "serverCode", "efunRole", "efunLevel", "remark",
			"language", "payFrom" };

	/** Gives the activity other string settings, as another channel's build has. */
	static void strings(Activity a, final String... pairs) throws Exception {
		// Swaps the activity's mResources field, through reflection, for a Resources subclass with
		// the same assets, metrics and configuration. Only getString(int) is overridden. pairs
		// alternates name and value, and each name is resolved as a string id in the app package.
		// Ids that no name matches fall back to the real value.
		final Resources r = a.getResources();
		Field f = ContextThemeWrapper.class.getDeclaredField("mResources");
		f.setAccessible(true);
		f.set(a, new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			@Override
			public String getString(int id) {
				for (int i = 0; i < pairs.length; i += 2) {
					if (id == getIdentifier(pairs[i], "string", "com.lk.wzzj.seasia")) {
						return pairs[i + 1];
					}
				}
				return super.getString(id);
			}
		});
	}

	/**
	 * Reads each ORDER key from the map when one is given, otherwise from the intent extras. A
	 * missing key prints "null". For the purchase below this gives "u42 role7 s2 Hero 30 gift
	 * en_US efun".
	 */
	private static String order(Map<String, String> m, Intent it) {
		StringBuilder s = new StringBuilder();
		for (String k : ORDER) {
			s.append(m != null ? m.get(k) : it.getStringExtra(k)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void payBuysOnGooglePlayOrOpensTheChannelsWebPage() throws Exception {
		MainActivity game = TestHost.startGame().get();
		TestHost.login(game, "u42");
		// The five arguments become creditId, serverCode, efunRole, efunLevel and remark, in that
		// order.
		new PluginsTool().U3dDNYPay("role7", "s2", "Hero", "30", "gift");
		BillingActivity bill = Robolectric
				.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		View root = bill.findViewById(android.R.id.content);
		for (String sku : "payone paytwo paythree payfour payfive paysix".split(" ")) {
			assertNotNull(sku, root.findViewWithTag(sku));
		}
		root.findViewWithTag("paytwo").performClick();
		// No purchase is waiting yet, so this tap only shows the unpaid toast.
		assertEquals(bill.getString(R.string.efun_pay_unpaid), ShadowToast.getTextOfLatestToast());

		PlayBilling.payNextPurchase();
		root.findViewWithTag("paythree").performClick();
		String done = bill.getString(R.string.efun_pay_done);
		// The done toast arrives through main-looper work, so the test polls up to 500 rounds of
		// 10 ms, idling each time.
		for (int i = 0; i < 500 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
		for (GameServer.Request r : GameServer.requests) {
			if (r.path.equals("/pay/google")) {
				sent.add(r.params);
			}
		}
		// Exactly one /pay/google request: the unpaid tap sent none.
		assertEquals(1, sent.size());
		assertEquals("paythree", sent.get(0).get("sku"));
		String values = " role7 s2 Hero 30 gift en_US";
		assertEquals("u42" + values + " efun", order(sent.get(0), null));

		BillingView view = (BillingView) ((ViewGroup) root).getChildAt(0);
		// With the channel off, the settings icon opens efunGWPayUrl with payFrom efun. Once
		// efunChannelEnable reads "true", the same tap opens efunWebPayUrl with payFrom
		// googleplay.
		view.getSetIV().performClick();
		Intent gw = shadowOf(bill).getNextStartedActivity();
		assertEquals(bill.getString(R.string.efunGWPayUrl), gw.getStringExtra("url"));
		assertEquals("u42" + values + " efun", order(null, gw));
		strings(bill, "efunChannelEnable", "true");
		view.getSetIV().performClick();
		Intent web = shadowOf(bill).getNextStartedActivity();
		assertEquals(bill.getString(R.string.efunWebPayUrl), web.getStringExtra("url"));
		assertEquals("u42" + values + " googleplay", order(null, web));
		// Running the web page activity loads a /pay/web URL that carries the order fields as
		// query parameters.
		EfunWebClient page = Robolectric.buildActivity(EfunWebClient.class, web).setup().get();
		WebView wv = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		Uri loaded = Uri.parse(shadowOf(wv).getLastLoadedUrl());
		assertEquals("/pay/web", loaded.getPath());
		assertEquals("Hero", loaded.getQueryParameter("efunRole"));

		// The back icon closes the billing activity.
		view.getBackIV().performClick();
		assertTrue(bill.isFinishing());
	}
}
