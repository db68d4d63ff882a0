package standin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in GameServer: the float button switch. It answers open for the games this
 * server has it on for (the settings' game code, "wzzj"), closed for any other.
 */
public class FloatApi {
	private static final Set<String> open = Collections.synchronizedSet(new HashSet<String>(
			Collections.singleton("wzzj")));

	/** For tests only: turns the switch of a game on or off. */
	public static void setOpen(String gameCode, boolean on) {
		if (on) {
			open.add(gameCode);
		} else {
			open.remove(gameCode);
		}
	}

	static String answer(String path, Map<String, String> params) {
		if (!path.equals("/float/switch")) {
			return null;
		}
		return "{\"float\":\"" + (open.contains(params.get("gameCode")) ? "open" : "close") + "\"}";
	}
}
