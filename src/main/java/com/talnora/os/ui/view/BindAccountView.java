/*
 * The bind page: the account, password, confirm and e-mail fields, then buttons to bind this
 * device or bind with Facebook.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;

public class BindAccountView extends PageView {
	/**
	 * Field initialisers run after the super constructor, so these buttons come below the back
	 * button and the fields.
	 */
	private final View bindMac = button(this, "Bind this device");
	private final View bindFacebook = button(this, "Bind with Facebook");

	public BindAccountView(Context context) {
		super(context, "Account", "Password", "Confirm password", "E-mail (optional)");
	}

	public View getBindMacBtn() {
		return bindMac;
	}

	public View getBindFacebookBtn() {
		return bindFacebook;
	}
}
