/*
 * Handles new account registration. The back button pops the screen. The register button checks
 * the account, its format for the verify area, the password, a matching confirmation and an
 * optional email, in that order. It toasts the first problem it finds, or sends all inputs as
 * request type 7.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.RegisterView;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

public class RegisterFragment extends BaseFragment {
  private RegisterView mRegisterView;

  @Override
  protected View getContentView() {
    return new RegisterView(mContext);
  }

  @Override
  protected void initViews() {
    mRegisterView = (RegisterView) mView;
  }

  @Override
  protected void initDatas() {

  }

  @Override
  protected void initListeners() {
    mRegisterView.getBackIV().setOnClickListener(this);
    mRegisterView.getRegisterBtn().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mRegisterView.getBackIV()) {
      finishFragment();
    } else if (v == mRegisterView.getRegisterBtn()) {
      String[] values = mRegisterView.getInputLayoutView().getContentValues();
      if (TextUtils.isEmpty(values[0])) {
        toast("toast_empty_account");
      } else if (!EfunLoginHelper.verifyAccount(values[0], Controls.instance()
          .getVerifyArea(mContext))) {
        toast("toast_login_format_error");
      } else if (TextUtils.isEmpty(values[1])) {
        toast("toast_empty_password");
      } else if (TextUtils.isEmpty(values[2])) {
        toast("toast_empty_confirm_password");
      } else if (!values[1].equals(values[2])) {
        toast("toast_frond_behind_password_different");
      } else if (!TextUtils.isEmpty(values[3])
          && !values[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
        toast("toast_email_match");
      } else {
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(7);
        req.setContentValues(values);
        mManager.sdkRequest(mContext, req);
      }
    }
  }
}
