package com.talnora.fbcommunity.network.impl;

import android.util.Log;

import com.talnora.fbcommunity.network.EfunFB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the params form-encoded to the preferred URL plus the call's path, and to the spare URL
 * when the preferred one fails.
 */
public class EfunFBImpl implements EfunFB {

	@Override
	public String checkActivityisOpen(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("checkOpen", params, preferedUrl, spareUrl);
	}

	@Override
	public String findAllGiftsAndfriends(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("findGiftsAndFriends", params, preferedUrl, spareUrl);
	}

	@Override
	public String writeFbfriends(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("writeFriends", params, preferedUrl, spareUrl);
	}

	@Override
	public String receivedGiftPackage(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("receiveGift", params, preferedUrl, spareUrl);
	}

	private String post(String path, Map<String, String> params, String preferedUrl, String spareUrl) {
		String body = post(preferedUrl + path, params);
		return body != null ? body : post(spareUrl + path, params);
	}

	private String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("efun", url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.w("efun", url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
