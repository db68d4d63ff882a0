package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/** Told on the main thread when a login (or leaving the login pages) is done. */
public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters parameters);
}
