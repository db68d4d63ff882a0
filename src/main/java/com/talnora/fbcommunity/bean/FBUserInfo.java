package com.talnora.fbcommunity.bean;

/**
 * A Facebook friend in the invite list, and whether it is ticked.
 */
public class FBUserInfo {
	private String userId;
	private String userName;
	private boolean check;

	public FBUserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
