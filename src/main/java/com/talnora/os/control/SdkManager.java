package com.talnora.os.control;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunHttpUtil;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

/**
 * Sends the login pages' requests to the login server (setting efunLoginPreferedUrl) as an HTTP POST
 * off the main thread. The answer, JSON {code, message, userId, sign, timestamp}, comes back on the
 * main thread: a login (types 1, 2, 5, 7) or leaving (12) goes to the game's OnEfunLoginListener, a
 * failure is shown as a toast, and a success sets the Response's status (= the type) and code.
 * Types, with the path under the login URL and the content values sent:
 * 1 login [account, password]; 2 facebook and 5 google [thirdId] (the LOGO page: its result code
 * 1002 or 1005 less 1000); 7 register [account, password, -, email]; 8 password [account, password,
 * newPassword]; 9 retrieve [account, email]; 10 bind (this device) and 11 bindfacebook [account,
 * password, -, email, thirdId]; 12 leave. Every request also carries gameCode and device.
 * Codes: 1000 new account or done, 1006 existing account, 1101 left; any other is a failure.
 */
public class SdkManager {
	private static final String[][] ROUTES = { {}, { "login", "account", "password" },
			{ "facebook", "thirdId" }, {}, {}, { "google", "thirdId" }, {},
			{ "register", "account", "password", null, "email" },
			{ "password", "account", "password", "newPassword" }, { "retrieve", "account", "email" },
			{ "bind", "account", "password", null, "email" },
			{ "bindfacebook", "account", "password", null, "email", "thirdId" }, { "leave" } };
	private static OnEfunLoginListener loginListener;
	private Response mResponse = new Response();

	public static void setEfunLoginListener(OnEfunLoginListener listener) {
		loginListener = listener;
	}

	/** The Response the page container observes. */
	public void setResponse(Response response) {
		mResponse = response;
	}

	public void sdkRequest(final Context context, final Request request) {
		String[] route = ROUTES[request.type];
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("gameCode", EfunResourceUtil.findStringByName(context, "efunGameCode"));
		params.put("device", EfunLocalUtil.getLocalAndroidId(context));
		for (int i = 1; i < route.length && i <= request.values.length; i++) {
			if (route[i] != null) {
				params.put(route[i], request.values[i - 1]);
			}
		}
		PostCommand command = new PostCommand(
				EfunResourceUtil.findStringByName(context, "efunLoginPreferedUrl") + route[0], params);
		command.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				answer(context, request, cmd.getResponse());
			}
		});
		EfunCommandExecute.getInstance().asynExecute((Activity) context, command);
	}

	private void answer(Context context, Request request, String body) {
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = json.optString("code");
		int type = request.type;
		boolean done = "1000".equals(code) || "1006".equals(code) || "1101".equals(code);
		if (!done || (type >= 8 && type <= 11)) {
			Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
		}
		if (!done) {
			return;
		}
		if (type == 1 || type == 7 || type == 8) {
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_USERNAME", request.values[0]);
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_PASSWORD",
					request.values[type == 8 ? 2 : 1]);
		}
		if ((type < 8 || type == 12) && loginListener != null) {
			loginListener.onFinishLoginProcess(new LoginParameters(code, json.optString("userId"),
					json.optString("sign"), json.optString("timestamp")));
		}
		mResponse.answer(type, code);
	}

	/** One request of the login pages: its type and the form's values. */
	public static class Request {
		private int type;
		private String[] values = {};

		public void setRequestType(int type) {
			this.type = type;
		}

		public void setContentValues(String[] values) {
			this.values = values;
		}
	}

	/** The last answered request: its type as status and the server's code. */
	public static class Response extends Observable {
		private int status;
		private String code;

		public void setStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		public String getCode() {
			return code;
		}

		void answer(int status, String code) {
			this.status = status;
			this.code = code;
			setChanged();
			notifyObservers();
		}
	}

	/** The HTTP POST of the form-encoded params; the response is the server's answer, or null. */
	private static class PostCommand extends EfunCommand {
		private static final long serialVersionUID = 1L;
		private final String url;
		private final Map<String, String> params;
		private String response;

		PostCommand(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}

		@Override
		public void execute() throws Exception {
			response = EfunHttpUtil.post(url, params);
		}

		@Override
		public String getResponse() {
			return response;
		}
	}
}
