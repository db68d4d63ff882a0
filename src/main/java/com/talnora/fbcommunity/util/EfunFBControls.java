package com.talnora.fbcommunity.util;

/**
 * The community's and payment's settings for this run: the language efunLogin assigns.
 */
public class EfunFBControls {
	private static EfunFBControls instance;
	private String assignLanguage = "";

	public static synchronized EfunFBControls instance() {
		if (instance == null) {
			instance = new EfunFBControls();
		}
		return instance;
	}

	public void setAssignLanguage(String language) {
		this.assignLanguage = language;
	}

	public String getAssignLanguage() {
		return assignLanguage;
	}
}
