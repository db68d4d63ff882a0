/*
 * Maps each community call onto its server path and tries the preferred base URL before the spare
 * one.
 */
package com.talnora.fbcommunity.network.impl;

import com.talnora.core.tools.EfunHttpUtil;
import com.talnora.fbcommunity.network.EfunFB;

import java.util.Map;

/**
 * Posts the params form-encoded to the preferred URL plus the call's path, and to the spare URL
 * when the preferred one fails.
 */
public class EfunFBImpl implements EfunFB {

	@Override
	public String checkActivityisOpen(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("checkOpen", params, preferedUrl, spareUrl);
	}

	@Override
	public String findAllGiftsAndfriends(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("findGiftsAndFriends", params, preferedUrl, spareUrl);
	}

	@Override
	public String writeFbfriends(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("writeFriends", params, preferedUrl, spareUrl);
	}

	@Override
	public String receivedGiftPackage(Map<String, String> params, String preferedUrl, String spareUrl) {
		return post("receiveGift", params, preferedUrl, spareUrl);
	}

	private String post(String path, Map<String, String> params, String preferedUrl, String spareUrl) {
		// The path is appended as is, so each base must end with its own separator; e.g. a base
		// ending in "/api/" gives "/api/checkOpen".
		String body = EfunHttpUtil.post(preferedUrl + path, params);
		// Any null from the first post, whether the server is unreachable or answers non-200,
		// retries on the spare URL; if both fail, the caller gets null.
		return body != null ? body : EfunHttpUtil.post(spareUrl + path, params);
	}
}
