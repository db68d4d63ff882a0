package com.talnora.fbcommunity.network;

import java.util.Map;

/**
 * The community server's calls: each posts the params and returns the answer's body, or null when
 * neither URL answers.
 */
public interface EfunFB {
	String checkActivityisOpen(Map<String, String> params, String preferedUrl, String spareUrl);

	String findAllGiftsAndfriends(Map<String, String> params, String preferedUrl, String spareUrl);

	String writeFbfriends(Map<String, String> params, String preferedUrl, String spareUrl);

	String receivedGiftPackage(Map<String, String> params, String preferedUrl, String spareUrl);
}
