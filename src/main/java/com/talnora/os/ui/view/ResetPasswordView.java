/*
 * The change-password page: the account, the old password and the new one typed twice, then one
 * button.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;

public class ResetPasswordView extends PageView {
	private final View reset = button(this, "Change password");

	public ResetPasswordView(Context context) {
		super(context, "Account", "Old password", "New password", "Confirm new password");
	}

	public View getResetPasswordBtn() {
		return reset;
	}
}
