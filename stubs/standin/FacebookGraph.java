package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's Graph API server (graph.facebook.com; this machine has no network). Once the
 * host's part installs it, it answers the JVM's https requests itself: the Facebook SDK's "me" request
 * gives the user that a run or a test signed in under the request's access token, any other request
 * the Graph's error (HTTP 400 with an "error" object), and any other host fails as unreachable.
 */
public class FacebookGraph extends HttpURLConnection {
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static boolean installed;
	private byte[] body;

	/** The host's part, once per JVM: https comes here, every other protocol keeps the JVM's handler. */
	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			@Override
			public URLStreamHandler createURLStreamHandler(String protocol) {
				return !"https".equals(protocol) ? null : new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL url) {
						return new FacebookGraph(url);
					}
				};
			}
		});
	}

	/** For runs and tests only: the Facebook user (id, name) signed in under the access token. */
	public static synchronized void signIn(String token, String id, String name) {
		users.put(token, new String[] { id, name });
	}

	private FacebookGraph(URL url) {
		super(url);
	}

	@Override
	public void connect() throws IOException {
		if (connected) {
			return;
		}
		if (!"graph.facebook.com".equals(url.getHost())) {
			throw new UnknownHostException(url.getHost());
		}
		Map<String, String> query = new HashMap<String, String>();
		GameServer.parse(url.getQuery(), query);
		String[] user;
		synchronized (FacebookGraph.class) {
			user = users.get(query.get("access_token"));
		}
		if (user == null) {
			answer(400, error("Invalid OAuth access token.", 190));
		} else if ("/v2.2/me".equals(url.getPath())) {
			answer(200, "{\"id\":" + JSONObject.quote(user[0]) + ",\"name\":" + JSONObject.quote(user[1]) + "}");
		} else {
			answer(400, error("Unsupported " + method + " request.", 100));
		}
		connected = true;
	}

	private static String error(String message, int code) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + ",\"type\":\"OAuthException\",\"code\":"
				+ code + "}}";
	}

	private void answer(int code, String json) throws UnsupportedEncodingException {
		responseCode = code;
		body = json.getBytes("UTF-8");
	}

	@Override
	public int getResponseCode() throws IOException {
		connect();
		return responseCode;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		connect();
		return new ByteArrayInputStream(body);
	}

	@Override
	public InputStream getErrorStream() {
		return connected && responseCode >= 400 ? new ByteArrayInputStream(body) : null;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public boolean usingProxy() {
		return false;
	}
}
