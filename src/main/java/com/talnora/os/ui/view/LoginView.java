/*
 * The account login page: account and password fields, then buttons for login, register, change
 * password, forgot password and bind.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;

public class LoginView extends PageView {
	/**
	 * Initialisers run after PageView's constructor, so the buttons follow the fields, in the
	 * order they are declared here.
	 */
	private final View login = button(this, "Log in");
	private final View register = button(this, "Register");
	private final View resetPwd = button(this, "Change password");
	private final View retrievePwd = button(this, "Forgot password");
	private final View bindAccount = button(this, "Bind account");

	public LoginView(Context context) {
		super(context, "Account", "Password");
	}

	public View getLoginBtn() {
		return login;
	}

	public View getRegisterIV() {
		return register;
	}

	public View getResetPwdBtn() {
		return resetPwd;
	}

	public View getRetrievePwdBtn() {
		return retrievePwd;
	}

	public View getBindAccountBtn() {
		return bindAccount;
	}
}
