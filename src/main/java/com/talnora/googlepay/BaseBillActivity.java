package com.talnora.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talnora.core.tools.EfunHttpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PlayBilling;

/**
 * Base of the payment screen. The subclass names its products and its order; a product is bought
 * through Google Play billing and a paid order is handed to the game's payment server (setting
 * efunPayPreferedUrl) off the main thread; the web payment opens EfunWebClient on a payment page
 * with the order on it.
 */
public abstract class BaseBillActivity extends Activity {

	protected abstract List<String> initSku();

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract WebOrderBean initWebOrderBean();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass keeps the products it lists; it reads them as soon as this returns.
		initSku();
	}

	/**
	 * Asks Google Play billing for the product. Unpaid is shown; a paid order goes to the payment
	 * server, whose answer is shown.
	 */
	public void startPurchase(String sku) {
		GoogleOrderBean order = initGoogleOrderBean();
		String purchaseToken = PlayBilling.buy(sku);
		if (purchaseToken == null) {
			toast("efun_pay_unpaid");
			return;
		}
		final Map<String, String> params = new LinkedHashMap<String, String>(order.getValues());
		params.put("sku", sku);
		params.put("purchaseToken", purchaseToken);
		final String url = EfunResourceUtil.findStringByName(this, "efunPayPreferedUrl") + "google";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean booked = "1000".equals(post(url, params));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast(booked ? "efun_pay_done" : "efun_pay_failed");
					}
				});
			}
		}).start();
	}

	/** Opens the web payment page (setting efunWebPayUrl) with the order. */
	public void startWebClient(Intent it) {
		openPayPage(it, "efunWebPayUrl");
	}

	/** Opens the official site's payment page (setting efunGWPayUrl) with the order. */
	public void startWebGW(Intent it) {
		openPayPage(it, "efunGWPayUrl");
	}

	private void openPayPage(Intent it, String urlName) {
		for (Map.Entry<String, String> e : initWebOrderBean().getValues().entrySet()) {
			it.putExtra(e.getKey(), e.getValue());
		}
		it.putExtra("url", EfunResourceUtil.findStringByName(this, urlName));
		startActivity(it);
	}

	private void toast(String name) {
		Toast.makeText(this, EfunResourceUtil.findStringByName(this, name), Toast.LENGTH_SHORT).show();
	}

	/** Posts the order form and returns the server's answer code, or null when there is none. */
	private static String post(String url, Map<String, String> params) {
		String answer = EfunHttpUtil.post(url, params);
		EfunLogUtil.logI("pay server: " + answer);
		try {
			return answer == null ? null : new JSONObject(answer).optString("code");
		} catch (JSONException e) {
			return null;
		}
	}
}
