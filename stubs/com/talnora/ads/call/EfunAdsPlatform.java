package com.talnora.ads.call;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ads platform's SDK (not to be had): it shows no ads; it logs and keeps each
 * start-up call it gets as "activity advertiser partner", so a run can see what reached it.
 */
public class EfunAdsPlatform {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void initEfunAdsWithPartner(Activity activity, String advertisersName, String partner) {
		String call = activity.getClass().getSimpleName() + " " + advertisersName + " " + partner;
		Log.i("EfunAds", "init " + call);
		calls.add(call);
	}
}
