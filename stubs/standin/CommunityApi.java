/*
 * Answers the four calls from static in-memory state under one lock: reply takes the call from the
 * path's last segment, builds that call's signed fields, and checks the MD5 of key, timestamp and
 * fields, then the game and activity codes and the role, before acting. Invites and taken gifts
 * are kept per serverCode/roleid, but checkOpen's first-visit flag is kept per roleid alone.
 */
package standin;

import com.talnora.core.tools.EfunStringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Facebook invite community's server, part of GameServer: /fb/<call> (preferred)
 * and /fbspare/<call> (spare) answer the four calls. It checks each call's signature with the app
 * key as the game computes it, keeps in memory whom each role invited (up to a limit) and which
 * gifts it took; a gift is ready once enough friends are invited. Its friends directory is a fixed
 * small list of Facebook users; the player's own
 * Facebook ID is "fb" + the game user ID.
 */
public class CommunityApi {
	/** Test switch, set only by tests: the preferred path answers an error status. */
	public static volatile boolean preferredDown;

	static final String GAME_CODE = "wzzj", APP_KEY = "wzzjAppKey2026", ACTIVITY_CODE = "fbinvite01";
	static final int LIMIT = 3;
	static final String[][] FRIENDS = { { "100001", "Ana" }, { "100002", "Ben" }, { "100003", "Chen" },
			{ "100004", "Dewi" }, { "100005", "Eko" } };
	/** Reward code, name, friends needed. */
	static final Object[][] GIFTS = { { "G1", "Gift for 1 friend", 1 }, { "G3", "Gift for 3 friends", 3 } };

	private static final Set<String> seenRoles = new HashSet<String>();
	private static final Map<String, List<String>> invited = new HashMap<String, List<String>>();
	private static final Map<String, Set<String>> taken = new HashMap<String, Set<String>>();

	static synchronized String answer(String path, Map<String, String> params) {
		try {
			return reply(path, params);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String reply(String path, Map<String, String> params) throws Exception {
		if (preferredDown && path.startsWith("/fb/")) {
			return null;
		}
		String call = path.substring(path.lastIndexOf('/') + 1);
		String sign;
		if (call.equals("checkOpen")) {
			sign = p(params, "gameCode") + p(params, "activityCode");
		} else if (call.equals("findGiftsAndFriends")) {
			sign = p(params, "activityCode") + p(params, "roleid");
		} else if (call.equals("writeFriends")) {
			sign = p(params, "userid") + p(params, "roleid");
		} else if (call.equals("receiveGift")) {
			sign = p(params, "gameCode") + p(params, "serverCode") + p(params, "activityCode") + p(params, "roleid");
		} else {
			return null;
		}
		if (!EfunStringUtil.toMd5(APP_KEY + p(params, "timestamp") + sign, false).equals(params.get("signature"))) {
			return result("1001", "Bad signature").toString();
		}
		if (!GAME_CODE.equals(params.get("gameCode")) || !ACTIVITY_CODE.equals(params.get("activityCode"))) {
			return result("1009", "This activity has ended").toString();
		}
		if (p(params, "roleid").isEmpty()) {
			return result("1002", "Enter the game with a role first").toString();
		}
		if (call.equals("checkOpen")) {
			boolean first = seenRoles.add(params.get("roleid"));
			return result("1000", "").put("accessServer", first ? "T" : "F")
					.put("context", "Invite your Facebook friends and take a gift for each step").toString();
		}
		String role = p(params, "serverCode") + "/" + params.get("roleid");
		if (!invited.containsKey(role)) {
			invited.put(role, new ArrayList<String>());
			taken.put(role, new HashSet<String>());
		}
		List<String> done = invited.get(role);
		if (call.equals("writeFriends")) {
			List<String> ids = new ArrayList<String>();
			for (String id : p(params, "friendfbids").split(",")) {
				if (known(id) && !done.contains(id) && !ids.contains(id)) {
					ids.add(id);
				}
			}
			if (ids.isEmpty()) {
				return result("1003", "No friend to invite").toString();
			}
			if (done.size() + ids.size() > LIMIT) {
				return result("1005", "A role can invite " + LIMIT + " friends at most").toString();
			}
			done.addAll(ids);
			return result("1000", ids.size() + " friends invited").toString();
		}
		if (call.equals("receiveGift")) {
			for (Object[] g : GIFTS) {
				if (g[0].equals(params.get("rewardCode"))) {
					if (done.size() < (Integer) g[2]) {
						return result("1004", "Invite more friends first").toString();
					}
					if (!taken.get(role).add((String) g[0])) {
						return result("1006", "This gift is already taken").toString();
					}
					return result("1000", "").toString();
				}
			}
			return result("1003", "No such gift").toString();
		}
		JSONArray friends = new JSONArray();
		for (String[] f : FRIENDS) {
			if (!done.contains(f[0])) {
				friends.put(new JSONObject().put("id", f[0]).put("name", f[1]));
			}
		}
		JSONArray gifts = new JSONArray();
		String next = "";
		for (Object[] g : GIFTS) {
			boolean reached = done.size() >= (Integer) g[2];
			if (!reached && next.isEmpty()) {
				next = (String) g[0];
			}
			// State 2 means taken, 1 means enough friends are invited, and 0 means not yet. For
			// example, with two friends invited and nothing taken, G1 is 1, G3 is 0 and rewardCode
			// is G3.
			gifts.put(new JSONObject().put("rewardCode", g[0]).put("name", g[1])
					.put("state", taken.get(role).contains(g[0]) ? 2 : reached ? 1 : 0));
		}
		return result("1000", "").put("count", String.valueOf(done.size())).put("fbid", "fb" + p(params, "userid"))
				.put("rewardCode", next).put("friends", friends).put("gifts", gifts).toString();
	}

	private static boolean known(String id) {
		for (String[] f : FRIENDS) {
			if (f[0].equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static String p(Map<String, String> params, String key) {
		return params.get(key) == null ? "" : params.get(key);
	}

	private static JSONObject result(String code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}
}
