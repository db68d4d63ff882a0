package standin;

import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's login server (the part of GameServer under /login/), accounts kept in
 * memory. Form params (each request also carries gameCode and device):
 * register [account, password, email] -> 1000 new account, 1003 taken;
 * login [account, password] -> 1006, 1001 no such account, 1002 wrong password;
 * google, facebook [thirdId] -> 1006 for a known id, else 1000 with a new account for it;
 * password [account, password, newPassword] -> 1000 changed, 1001, 1002;
 * retrieve [account, email] -> 1000 (the password goes to that e-mail), 1001, 1004 not its e-mail;
 * bind [account, password, email, device], bindfacebook [the same and thirdId] -> 1000 a new account
 * linked to the device or the Facebook id, 1003 taken; leave -> 1101.
 * Answer: JSON {code, message, userId, sign, timestamp}, sign = upper-case md5(userId + timestamp +
 * the game's app key).
 */
class LoginApi {
	private static final String APP_KEY = "wzzjAppKey2026";
	/** "account:" name, "google:"/"facebook:" id or "device:" id -> {userId, password, email}. */
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static int lastUserId = 100000;

	static synchronized String answer(String path, Map<String, String> p) {
		String op = path.substring(path.lastIndexOf('/') + 1);
		String[] user = users.get("account:" + p.get("account"));
		if (op.equals("leave")) {
			return json("1101", "Left the platform", null);
		} else if (op.equals("google") || op.equals("facebook")) {
			String key = op + ":" + p.get("thirdId");
			if (users.containsKey(key)) {
				return json("1006", "Logged in", users.get(key));
			}
			return json("1000", "Account created", create(key, null, null));
		} else if (op.equals("register") || op.equals("bind") || op.equals("bindfacebook")) {
			if (user != null) {
				return json("1003", "The account already exists", null);
			}
			user = create("account:" + p.get("account"), p.get("password"), p.get("email"));
			if (!op.equals("register")) {
				users.put(op.equals("bind") ? "device:" + p.get("device") : "facebook:" + p.get("thirdId"), user);
			}
			return json("1000", op.equals("register") ? "Registered" : "Account bound", user);
		} else if (!op.equals("login") && !op.equals("password") && !op.equals("retrieve")) {
			return null;
		} else if (user == null) {
			return json("1001", "The account does not exist", null);
		} else if (op.equals("retrieve")) {
			return user[2] != null && user[2].equalsIgnoreCase(p.get("email"))
					? json("1000", "Your password was sent to your e-mail", null)
					: json("1004", "This is not the account's e-mail", null);
		} else if (!user[1].equals(p.get("password"))) {
			return json("1002", "Wrong password", null);
		} else if (op.equals("password")) {
			user[1] = p.get("newPassword");
			return json("1000", "Password changed", null);
		}
		return json("1006", "Logged in", user);
	}

	private static String[] create(String key, String password, String email) {
		String[] user = { String.valueOf(++lastUserId), password, email };
		users.put(key, user);
		return user;
	}

	private static String json(String code, String message, String[] user) {
		String userId = user == null ? "" : user[0];
		String time = user == null ? "" : String.valueOf(System.currentTimeMillis() / 1000);
		String sign = user == null ? "" : EfunStringUtil.toMd5(userId + time + APP_KEY, true);
		return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"userId\":\"" + userId
				+ "\",\"sign\":\"" + sign + "\",\"timestamp\":\"" + time + "\"}";
	}
}
