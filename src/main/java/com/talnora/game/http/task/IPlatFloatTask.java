package com.talnora.game.http.task;

import android.os.AsyncTask;

import com.talnora.core.tools.EfunHttpUtil;
import com.talnora.core.tools.EfunLogUtil;

import java.util.Collections;

import org.json.JSONException;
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
		String answer = EfunHttpUtil.post(url, Collections.singletonMap("gameCode", gameCode));
		EfunLogUtil.logI("float switch: " + answer);
		try {
			return answer != null && "open".equals(new JSONObject(answer).optString("float"));
		} catch (JSONException e) {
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
