/*
 * Shows the account login screen, pre-filled with the username and password stored in the
 * "Efun.db" store. The login button sends the two inputs as request type 1 once neither is empty.
 * The other buttons push the register, password-retrieval, password-reset and bind screens under
 * fixed tags, or pop back.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.LoginView;

public class LoginFragment extends BaseFragment {
  private LoginView mLoginView;

  @Override
  protected View getContentView() {
    return new LoginView(mContext);
  }

  @Override
  protected void initViews() {
    mLoginView = (LoginView) mView;
  }

  @Override
  protected void initDatas() {
    // 初始化账号
    String accountStr =
        EfunDatabase.getSimpleString(mContext, "Efun.db",
            "LOGIN_USERNAME");
    String passwordStr =
        EfunDatabase.getSimpleString(mContext, "Efun.db",
            "LOGIN_PASSWORD");
    // The stored values are placed in field order: account first, then password.
    mLoginView.getInputLayoutView().setContentValues(new String[] {accountStr, passwordStr});

  }

  @Override
  protected void initListeners() {
    mLoginView.getLoginBtn().setOnClickListener(this);
    mLoginView.getRegisterIV().setOnClickListener(this);
    mLoginView.getResetPwdBtn().setOnClickListener(this);
    mLoginView.getRetrievePwdBtn().setOnClickListener(this);
    mLoginView.getBindAccountBtn().setOnClickListener(this);
    mLoginView.getBackIV().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mLoginView.getLoginBtn()) {
      String[] values = mLoginView.getInputLayoutView().getContentValues();
      if (TextUtils.isEmpty(values[0])) {
        toast("toast_empty_account");
      } else if (TextUtils.isEmpty(values[1])) {
        toast("toast_empty_password");
      } else {
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(1);
        req.setContentValues(values);
        mManager.sdkRequest(mContext, req);
      }
    } else if (v == mLoginView.getRegisterIV()) {
      // These tags identify the screens in the child manager; "BIND" in particular is the tag
      // PageContainer uses to deliver result 1003.
      startFragment(new RegisterFragment(), "REGISTER");
    } else if (v == mLoginView.getRetrievePwdBtn()) {
      startFragment(new RetrievePasswordFragment(), "FORGET_PASSWORD");
    } else if (v == mLoginView.getResetPwdBtn()) {
      startFragment(new ResetPasswordFragment(), "RESET_PASSWORD");
    } else if (v == mLoginView.getBindAccountBtn()) {
      startFragment(new BindAccountFragment(), "BIND");
    } else if (v == mLoginView.getBackIV()) {
      finishFragment();
    }
  }
}
