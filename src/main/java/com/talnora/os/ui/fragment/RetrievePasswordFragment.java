/*
 * Starts password retrieval. The account field is pre-filled from the stored username in
 * "Efun.db". The account and email inputs must both be non-empty before they are sent as request
 * type 9; if either is missing, a toast names the first empty field.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.RetrievePasswordView;

public class RetrievePasswordFragment extends BaseFragment {
  private RetrievePasswordView mRetrievePasswordView;

  @Override
  protected View getContentView() {
    return new RetrievePasswordView(mContext);
  }

  @Override
  protected void initViews() {
    mRetrievePasswordView = (RetrievePasswordView) mView;
  }

  @Override
  protected void initDatas() {
    String account =
        EfunDatabase.getSimpleString(mContext, "Efun.db",
            "LOGIN_USERNAME");
    mRetrievePasswordView.getInputLayoutView().setContentValues(new String[] {account});
  }

  @Override
  protected void initListeners() {
    mRetrievePasswordView.getBackIV().setOnClickListener(this);
    mRetrievePasswordView.getRetrieveBtn().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mRetrievePasswordView.getBackIV()) {
      finishFragment();
    } else if (v == mRetrievePasswordView.getRetrieveBtn()) {
      String[] values = mRetrievePasswordView.getInputLayoutView().getContentValues();
      if (TextUtils.isEmpty(values[0])) {
        toast("toast_empty_account");
      } else if (TextUtils.isEmpty(values[1])) {
        // Only emptiness is checked here; unlike registration, the email format is not matched.
        toast("toast_empty_email");
      } else {
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(9);
        req.setContentValues(values);
        mManager.sdkRequest(mContext, req);
      }
    }
  }
}
