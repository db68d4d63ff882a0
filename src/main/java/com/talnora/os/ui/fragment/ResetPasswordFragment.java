/*
 * Lets a user change their password. The account field is pre-filled from the stored username in
 * "Efun.db". Inputs are account, old password, new password and confirmation; each must be
 * non-empty, and the new password must equal its confirmation before request type 8 is sent.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.ResetPasswordView;

public class ResetPasswordFragment extends BaseFragment {
  private ResetPasswordView mResetPasswordView;

  @Override
  protected View getContentView() {
    return new ResetPasswordView(mContext);
  }

  @Override
  protected void initViews() {
    mResetPasswordView = (ResetPasswordView) mView;
  }

  @Override
  protected void initDatas() {
    String account =
        EfunDatabase.getSimpleString(mContext, "Efun.db",
            "LOGIN_USERNAME");
    mResetPasswordView.getInputLayoutView().setContentValues(new String[] {account});
  }

  @Override
  protected void initListeners() {
    mResetPasswordView.getBackIV().setOnClickListener(this);
    mResetPasswordView.getResetPasswordBtn().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mResetPasswordView.getBackIV()) {
      finishFragment();
    } else if (v == mResetPasswordView.getResetPasswordBtn()) {
      String[] values = mResetPasswordView.getInputLayoutView().getContentValues();
      if (TextUtils.isEmpty(values[0])) {
        toast("toast_empty_account");
      } else if (TextUtils.isEmpty(values[1])) {
        toast("toast_empty_old_password");
      } else if (TextUtils.isEmpty(values[2])) {
        toast("toast_empty_new_password");
      } else if (TextUtils.isEmpty(values[3])) {
        toast("toast_empty_confirm_new_password");
      } else if (!values[2].equals(values[3])) {
        toast("toast_frond_behind_password_different");
      } else {
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(8);
        req.setContentValues(values);
        mManager.sdkRequest(mContext, req);
      }
    }
  }
}
