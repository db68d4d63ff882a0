package standin;

import java.util.Map;

/** Part of the stand-in GameServer; filled in by its job's work. */
class PayApi {
	static String answer(String path, Map<String, String> params) {
		return null;
	}
}
