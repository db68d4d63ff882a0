package com.talnora.os.google;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web payment page: a WebView on the page given as the extra "url", with every other extra (the
 * order's values) added to its address.
 */
public class EfunWebClient extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Uri.Builder page = Uri.parse(extras.getString("url")).buildUpon();
		for (String key : extras.keySet()) {
			if (!"url".equals(key)) {
				page.appendQueryParameter(key, extras.getString(key, ""));
			}
		}
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(page.build().toString());
	}
}
