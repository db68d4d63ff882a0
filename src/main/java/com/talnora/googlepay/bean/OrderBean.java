package com.talnora.googlepay.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one order, kept under the names they are sent with: the Google Play order goes to
 * the payment server with them, the web order onto the payment page's address.
 */
public class OrderBean {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setUserId(String userId) {
		values.put("userId", userId);
	}

	public void setCreditId(String creditId) {
		values.put("creditId", creditId);
	}

	public void setServerCode(String serverCode) {
		values.put("serverCode", serverCode);
	}

	public void setEfunRole(String efunRole) {
		values.put("efunRole", efunRole);
	}

	public void setEfunLevel(String efunLevel) {
		values.put("efunLevel", efunLevel);
	}

	public void setPayFrom(String payFrom) {
		values.put("payFrom", payFrom);
	}

	public void setRemark(String remark) {
		values.put("remark", remark);
	}

	public void setLanguage(String language) {
		values.put("language", language);
	}

	public String getEfunRole() {
		return values.get("efunRole");
	}

	public String getEfunLevel() {
		return values.get("efunLevel");
	}

	/** Every value set, by name, in the order set. */
	public Map<String, String> getValues() {
		return values;
	}
}
