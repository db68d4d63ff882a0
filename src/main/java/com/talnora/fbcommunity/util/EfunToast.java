/*
 * Shows a short toast with the given text in the given context.
 */
package com.talnora.fbcommunity.util;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {

	public static void mToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
