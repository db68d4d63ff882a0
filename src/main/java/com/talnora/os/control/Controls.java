/*
 * Keeps the login platform's settings for the whole run in one lazily created instance; the
 * getters return the last value set.
 */
package com.talnora.os.control;

import android.content.Context;

import com.talnora.platform.login.comm.utils.Area;

/**
 * The login platform's settings for this run: verify area, login type and language.
 */
public class Controls {
	private static Controls instance;
	private Area verifyArea;
	private int platformLoginType;
	/**
	 * Starts as an empty string, so getAssignLanguage returns null only if null is set.
	 */
	private String assignLanguage = "";

	/**
	 * Synchronized so threads that call it at the same moment still share one instance.
	 */
	public static synchronized Controls instance() {
		if (instance == null) {
			instance = new Controls();
		}
		return instance;
	}

	public void setVerifyArea(Area area) {
		this.verifyArea = area;
	}

	/**
	 * Returns the last area passed to setVerifyArea, or null before any call.
	 */
	public Area getVerifyArea(Context context) {
		return verifyArea;
	}

	public void setPlatformLoginType(int type) {
		this.platformLoginType = type;
	}

	public void setAssignLanguage(String language) {
		this.assignLanguage = language;
	}

	public String getAssignLanguage() {
		return assignLanguage;
	}
}
