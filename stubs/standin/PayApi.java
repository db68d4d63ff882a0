package standin;

import java.util.Map;

/**
 * Part of the stand-in GameServer: the game's payment server. /pay/google books a Google Play
 * order only with a purchase token that Google Play billing (PlayBilling) gave for that product and
 * that was not booked before; /pay/web and /pay/gw are the two web payment pages, showing the order
 * they are given.
 */
class PayApi {
	private static int booked;

	static String answer(String path, Map<String, String> params) {
		if (path.equals("/pay/google")) {
			if (!PlayBilling.consume(params.get("purchaseToken"), params.get("sku"))) {
				return "{\"code\":\"1001\",\"message\":\"purchase not found\"}";
			}
			synchronized (PayApi.class) {
				return "{\"code\":\"1000\",\"orderId\":\"" + (++booked) + "\"}";
			}
		}
		if (path.equals("/pay/web") || path.equals("/pay/gw")) {
			StringBuilder page = new StringBuilder("<html><body><h1>")
					.append(path.endsWith("gw") ? "Official site payment" : "Web payment").append("</h1><ul>");
			for (Map.Entry<String, String> e : params.entrySet()) {
				page.append("<li>").append(html(e.getKey())).append(": ").append(html(e.getValue())).append("</li>");
			}
			return page.append("</ul></body></html>").toString();
		}
		return null;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
