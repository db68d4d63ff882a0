package com.talnora.fbcommunity.bean;

/**
 * The community server's answer to the open check: a code ("1000" = open), a message and what the
 * invite screen is opened with.
 */
public class EfunFBResult {
	private String code;
	private String message;
	private String accessServer;
	private String context;
	private String activityUrl;

	public EfunFBResult(String code, String message, String accessServer, String context, String activityUrl) {
		this.code = code;
		this.message = message;
		this.accessServer = accessServer;
		this.context = context;
		this.activityUrl = activityUrl;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getAccessServer() {
		return accessServer;
	}

	public String getContext() {
		return context;
	}

	public String getActivityUrl() {
		return activityUrl;
	}
}
