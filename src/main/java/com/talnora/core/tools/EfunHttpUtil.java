/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole body as UTF-8 text,
 * logging and giving null on any I/O failure or non-200 code.
 */
package com.talnora.core.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EfunHttpUtil {

	/**
	 * Posts the params form-encoded (a null value as empty) and gives the answer's body, or null when
	 * the server cannot be reached or does not answer 200.
	 */
	public static String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each pair is joined with '&' except the first, which the still-empty builder
				// detects; e.g. {a=1, b=x y} becomes a=1&b=x+y.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 10 s to connect and 15 s on each read, so a silent server ends in an
			// IOException that gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				EfunLogUtil.logI(url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the body 4 KB at a time until the stream ends.
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			EfunLogUtil.logI(url + " failed: " + e);
			return null;
		} finally {
			// The connection is released on every path, including both early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
