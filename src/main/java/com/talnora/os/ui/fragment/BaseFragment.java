/*
 * Base for the login screens hosted in PageContainer. When its view is created, it picks up the
 * language, the SdkManager and the event listener from the host. It then drives subclasses through
 * getContentView, followed by initViews, initDatas and initListeners. It also provides helpers for
 * localized toasts and for pushing or popping screens on the host's stack.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.PageContainer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
  protected String language;
  protected View mView;
  protected SdkManager mManager;
  protected AdsEventListener mEvent;
  public Context mContext;


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mContext = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    language = Controls.instance().getAssignLanguage().toLowerCase();
    // The cast means these fragments must be hosted by a PageContainer; the values may be null if
    // its listener loading failed.
    mManager = ((PageContainer) getActivity()).getSdkManager();
    mEvent = ((PageContainer) getActivity()).getEvent();
    mView = getContentView();
    return mView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The order matters: subclasses cast mView into their typed field in initViews, and initDatas
    // and initListeners use that field.
    initViews();
    initDatas();
    initListeners();
  }

  @Override
  public void onClick(View v) {

  }

  public void finishActivity() {
    getActivity().finish();
  }

  public Context getContext() {
    return mContext;
  }

  public void toast(String key) {
    // The key is prefixed with the language when one is set. For example, "en" with
    // "toast_empty_account" looks up "en_toast_empty_account"; with no language, the bare key is
    // used.
    String s = !TextUtils.isEmpty(language) ? language + "_" + key : key;
    int msg = EfunResourceUtil.findStringIdByName(mContext, s);
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  public void finishFragment() {
    ((PageContainer) getActivity()).getCurrentStackFragment().goBack();
  }

  public void startFragment(Fragment fragment, String tag) {
    ((PageContainer) getActivity()).addFragment(fragment, tag);
  }

  public void startFragment(Fragment fragment, String tag, String values) {
    ((PageContainer) getActivity()).addFragment(fragment, tag, values);
  }

  protected abstract View getContentView();

  protected abstract void initViews();

  protected abstract void initDatas();

  protected abstract void initListeners();

}
