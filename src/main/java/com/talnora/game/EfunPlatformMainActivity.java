package com.talnora.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/** The platform page the float button opens: it shows the player it is given (extras uid, uname). */
public class EfunPlatformMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView user = new TextView(this);
		user.setPadding(24, 24, 24, 24);
		user.setText(String.format(EfunResourceUtil.findStringByName(this, "efun_platform_user"),
				getIntent().getStringExtra("uid"), getIntent().getStringExtra("uname")));
		setContentView(user);
	}
}
