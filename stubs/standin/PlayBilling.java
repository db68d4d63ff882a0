package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play billing (the Play Store is not here): a purchase answers unpaid, unless
 * a test's own call has paid for the next one. A paid purchase gets a token that the payment
 * server (PayApi) accepts once, for that product only.
 */
public class PlayBilling {
	private static boolean payNext;
	private static final Map<String, String> tokens = new HashMap<String, String>();

	/** For tests only: the next purchase is paid. */
	public static synchronized void payNextPurchase() {
		payNext = true;
	}

	/** Buys the product: the purchase token when paid, null when unpaid. */
	public static synchronized String buy(String sku) {
		if (!payNext) {
			return null;
		}
		payNext = false;
		String token = UUID.randomUUID().toString();
		tokens.put(token, sku);
		return token;
	}

	/** True once for a token this billing gave for that product. */
	static synchronized boolean consume(String token, String sku) {
		return sku != null && sku.equals(tokens.remove(token));
	}
}
