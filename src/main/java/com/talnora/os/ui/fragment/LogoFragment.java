package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.FacebookActivity;
import com.talnora.os.ui.GooglePlusLoginActivity;
import com.talnora.os.ui.view.PageView;

/**
 * The first login page ("LOGO"): account login opens LoginFragment; Google and Facebook login start
 * their activity, whose id (result 1005 or 1002, extra "data") is sent as a login request of type
 * result code less 1000. Back here leaves the login (PageContainer).
 */
public class LogoFragment extends BaseFragment {
	private View account;
	private View google;
	private View facebook;

	@Override
	protected View getContentView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		account = PageView.button(layout, "Account login");
		google = PageView.button(layout, "Google login");
		facebook = PageView.button(layout, "Facebook login");
		return layout;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initListeners() {
		account.setOnClickListener(this);
		google.setOnClickListener(this);
		facebook.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == account) {
			startFragment(new LoginFragment(), "LOGIN");
		} else if (v == google) {
			getActivity().startActivityForResult(new Intent(mContext, GooglePlusLoginActivity.class), 1005);
		} else if (v == facebook) {
			getActivity().startActivityForResult(new Intent(mContext, FacebookActivity.class), 1002);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String id = data == null ? null : data.getStringExtra("data");
		if (!TextUtils.isEmpty(id)) {
			SdkManager.Request req = new SdkManager.Request();
			req.setRequestType(resultCode - 1000);
			req.setContentValues(new String[] { id });
			mManager.sdkRequest(mContext, req);
		}
	}
}
