/*
 * Hosts the login screens as child fragments of a single StackFragment and connects them to
 * pluggable listener objects. onCreate builds the content view, loads an SdkManager and an
 * AdsEventListener from class names stored in string resources, and installs the StackFragment
 * under the tag "STACK". Screens call addFragment to push a new child onto the back stack.
 * Activity results and back presses are routed to children by tag. A StatusObserver attached to
 * the manager's Response either closes the activity or pops one screen, depending on the reported
 * status.
 */
package com.talnora.os.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.fragment.StackFragment;
import com.talnora.os.ui.view.ChildContent;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class PageContainer extends FragmentActivity {
  private StackFragment stack;
  private FragmentManager manager;
  protected SdkManager mManager;
  protected AdsEventListener mEvent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ChildContent tabContent = new ChildContent(this, 789456);
    setContentView(tabContent);
    // If loading fails, the exception is only printed and mManager or mEvent stays null; the rest
    // of onCreate still runs.
    try {
      initSdkListner();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    stack = new StackFragment();
    manager = getSupportFragmentManager();
    FragmentTransaction ft = manager.beginTransaction();
    // Every later lookup finds the stack by the tag "STACK", so that tag must stay in step with
    // these calls.
    ft.replace(tabContent.getLayoutId(), stack, "STACK");
    ft.commit();
  }

  public StackFragment getCurrentStackFragment() {
    return (StackFragment) manager.findFragmentByTag("STACK");
  }

  /**
   * Replaces the content inside the StackFragment's child container and adds the step to the child
   * back stack, which lets goBack return to the previous screen. commitAllowingStateLoss lets this
   * run after the activity's state is saved, at the cost of the step possibly being lost on
   * restore.
   */
  public void addFragment(Fragment fragment, String tag) {
    FragmentManager fm =
        ((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
    ft.addToBackStack(null);
    ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
    ft.commitAllowingStateLoss();
  }

  public void addFragment(Fragment fragment, String tag, String values) {
    FragmentManager fm =
        ((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager();
    Bundle bundle = new Bundle();
    bundle.putString("data", values);
    // Arguments are set before the transaction, so the new fragment can read "data" from
    // getArguments once it is created.
    fragment.setArguments(bundle);
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"),
        EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
    ft.addToBackStack(null);
    ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
    ft.commitAllowingStateLoss();
  }

  @Override
  public void onBackPressed() {
    // A fragment tagged "LOGO" must exist in the child manager. While it is hidden, back pops one
    // screen. When it is visible, request type 12 is sent (if a manager is loaded) and the
    // activity closes.
    if (!((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager()
        .findFragmentByTag("LOGO").isVisible()) {
      getCurrentStackFragment().goBack();
    } else {
      SdkManager.Request req = new SdkManager.Request();
      req.setRequestType(12);
      if (mManager != null) {
        mManager.sdkRequest(this, req);
      }
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For example, GooglePlusLoginActivity returns 1005, which goes to "LOGO". Code 1003 goes to
    // "BIND", and any other code is dropped.
    if (resultCode == 1002 || resultCode == 1005) {
      // google 或 FB 登入
      getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGO")
          .onActivityResult(requestCode, resultCode, data);
    } else if (resultCode == 1003) {
      getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("BIND")
          .onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Each class name must be non-empty and start with "com."; otherwise that field stays null. The
   * class is instantiated through its no-argument constructor. Only the manager receives a
   * Response, which starts at status 0 with the StatusObserver attached.
   */
  @SuppressWarnings("unchecked")
  private void initSdkListner() throws IllegalAccessException, InstantiationException,
      ClassNotFoundException {
    if (mManager == null) {
      String requestlistener = EfunResourceUtil.findStringByName(this, "efunLoginListenerName");
      if (StringUtils.isNotEmpty(requestlistener) && requestlistener.startsWith("com.")) {
        Class<SdkManager> clazz = (Class<SdkManager>) Class.forName(requestlistener);
        if (clazz != null) {
          mManager = clazz.newInstance();
          SdkManager.Response response = new SdkManager.Response();
          response.setStatus(0);
          response.addObserver(new StatusObserver());
          mManager.setResponse(response);
        }
      }

    }
    if (mEvent == null) {
      String eventlistener = EfunResourceUtil.findStringByName(this, "efunEventListenerName");
      if (StringUtils.isNotEmpty(eventlistener) && eventlistener.startsWith("com.")) {
        Class<AdsEventListener> clazz =
            (Class<AdsEventListener>) Class.forName(eventlistener);
        if (clazz != null) {
          mEvent = clazz.newInstance();
        }
      }
    }


  }

  public void finishActivity() {
    finish();
  }

  public SdkManager getSdkManager() {
    return mManager;
  }

  public void setSdkManager(SdkManager mManager) {
    this.mManager = mManager;
  }

  public AdsEventListener getEvent() {
    return mEvent;
  }

  public void setEvent(AdsEventListener mEvent) {
    this.mEvent = mEvent;
  }


  /**
   * Statuses 1, 2, 3, 5, 6, 7 and 12 close the activity; any other status pops one screen. Before
   * closing, status 1 always fires loginEvent. Any other status except 12 fires registerEvent when
   * the code is "1000" and loginEvent when it is "1006". For example, status 7 with code "1000"
   * calls registerEvent(7) and then finishes, while status 4 only goes back.
   */
  private class StatusObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
      int status = ((SdkManager.Response) observable).getStatus();
      String code = ((SdkManager.Response) observable).getCode();
      switch (status) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 12:
          if (mEvent != null && status != 12) {
            if (status == 1) {
              mEvent.loginEvent(status);
            } else if (code.equals("1000")) {
              mEvent.registerEvent(status);
            } else if (code.equals("1006")) {
              mEvent.loginEvent(status);
            }
          }
          finishActivity();
          break;
        default:
          ((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


}
