package com.talnora.game.http.task;

import android.os.AsyncTask;

import com.talnora.core.tools.EfunLogUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Asks the float switch URL, off the main thread, whether the float button is on for the game, and
 * calls onOpen on the main thread only when the answer says open.
 */
public class IPlatFloatTask extends AsyncTask<Void, Void, Boolean> {

	public interface OnFloatViewListener {
		void onOpen();
	}

	private final String url;
	private final String gameCode;
	private final OnFloatViewListener listener;

	public IPlatFloatTask(String url, String gameCode, OnFloatViewListener listener) {
		this.url = url;
		this.gameCode = gameCode;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			URLConnection conn = new URL(url + "?gameCode=" + URLEncoder.encode(gameCode, "UTF-8")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				EfunLogUtil.logI("float switch: " + answer);
				return "open".equals(new JSONObject(answer).optString("float"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			EfunLogUtil.logI("float switch: " + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean open) {
		if (open) {
			listener.onOpen();
		}
	}
}
