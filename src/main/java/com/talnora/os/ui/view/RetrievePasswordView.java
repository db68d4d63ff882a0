/*
 * The forgotten-password page: account and e-mail fields, then a button that asks for the
 * password.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;

public class RetrievePasswordView extends PageView {
	private final View retrieve = button(this, "Send my password");

	public RetrievePasswordView(Context context) {
		super(context, "Account", "E-mail");
	}

	public View getRetrieveBtn() {
		return retrieve;
	}
}
