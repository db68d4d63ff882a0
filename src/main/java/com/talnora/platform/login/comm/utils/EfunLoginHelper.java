package com.talnora.platform.login.comm.utils;

public class EfunLoginHelper {

	/**
	 * Whether the account has the area's form: for HK_TW, the only area, 6 to 20 letters or digits
	 * (the rule the toast en_us_toast_login_format_error states).
	 */
	public static boolean verifyAccount(String account, Area area) {
		return account != null && account.matches("[A-Za-z0-9]{6,20}");
	}
}
