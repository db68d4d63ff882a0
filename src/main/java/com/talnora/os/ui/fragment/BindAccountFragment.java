/*
 * Lets a user bind an account either by a direct request or through Facebook. Both paths first
 * validate the four input values. The Facebook path opens FacebookActivity in bind mode, and when
 * PageContainer forwards result 1003 back here under the "BIND" tag, the returned Facebook id is
 * appended to the inputs and sent as a separate request.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.FacebookActivity;
import com.talnora.os.ui.view.BindAccountView;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

public class BindAccountFragment extends BaseFragment {
  private BindAccountView mBindView;

  @Override
  protected View getContentView() {
    return new BindAccountView(mContext);
  }

  @Override
  protected void initViews() {
    mBindView = (BindAccountView) mView;
  }

  @Override
  protected void initDatas() {


  }

  @Override
  protected void initListeners() {
    mBindView.getBackIV().setOnClickListener(this);
    mBindView.getBindFacebookBtn().setOnClickListener(this);
    mBindView.getBindMacBtn().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (mBindView.getBackIV() == v) {
      finishFragment();
    } else if (mBindView.getBindMacBtn() == v) {
      if (check()) {
        String[] values = mBindView.getInputLayoutView().getContentValues();
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(10);
        req.setContentValues(values);
        mManager.sdkRequest(mContext, req);
      }
    } else if (mBindView.getBindFacebookBtn() == v) {
      if (check()) {
        // The "bind" extra marks this launch as a binding; request code 1315 is the code this
        // fragment started it with.
        Intent it = new Intent(mContext, FacebookActivity.class);
        it.putExtra("bind", true);
        startActivityForResult(it, 1315);
      }
    }
  }

  private boolean check() {
    boolean movetoNextStep = false;
    String[] values = mBindView.getInputLayoutView().getContentValues();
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
      movetoNextStep = true;
    }
    return movetoNextStep;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The inputs are read again at this point, so any edits made while FacebookActivity was open
    // are included. A null or empty id sends nothing; otherwise the five values go out as request
    // type 11.
    if (resultCode == 1003) {
      // 返回facebookId
      String facebookId = data.getStringExtra("data");
      String[] values = mBindView.getInputLayoutView().getContentValues();
      if (facebookId != null && !"".equals(facebookId)) {
        String[] allValues =
            {values[0], values[1], values[2], values[3], facebookId};
        SdkManager.Request req = new SdkManager.Request();
        req.setRequestType(11);
        req.setContentValues(allValues);
        mManager.sdkRequest(mContext, req);
      }
    }
  }

}
