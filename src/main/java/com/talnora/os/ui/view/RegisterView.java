/*
 * The register page: account, two password fields and an optional e-mail, then one register
 * button.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;

public class RegisterView extends PageView {
	private final View register = button(this, "Register");

	public RegisterView(Context context) {
		super(context, "Account", "Password", "Confirm password", "E-mail (optional)");
	}

	public View getRegisterBtn() {
		return register;
	}
}
