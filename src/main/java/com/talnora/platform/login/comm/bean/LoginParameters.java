package com.talnora.platform.login.comm.bean;

/**
 * What the login server answered: its code (1000 new account, 1006 existing account, 1101 left) and,
 * for a login, the player's user id with the server's sign and timestamp.
 */
public class LoginParameters {
	private final String code;
	private final String userId;
	private final String sign;
	private final String timestamp;

	public LoginParameters(String code, String userId, String sign, String timestamp) {
		this.code = code;
		this.userId = userId;
		this.sign = sign;
		this.timestamp = timestamp;
	}

	public String getCode() {
		return code;
	}

	public String getUserId() {
		return userId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
