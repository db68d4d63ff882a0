package com.lk.wzzj.seasia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lk.wzzj.expansion.ApkExpansionDownloaderService;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.LoginView;
import com.talnora.os.ui.view.RegisterView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The start: does Unity's part as the host (the game activity, the started activities and service)
 * and calls PluginsTool as a game would, printing what comes back. A player's taps stand in for the
 * login page's user. Run: mvn -B test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private Activity game;
	private int seen;

	@Test
	public void run() throws Exception {
		// The host runs the download service: the game binds to it when it starts.
		ServiceController<ApkExpansionDownloaderService> downloader = Robolectric
				.buildService(ApkExpansionDownloaderService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ApkExpansionDownloaderService.class),
				downloader.get().onBind(null));
		game = TestHost.startGame().get();
		PluginsTool tool = new PluginsTool();

		call("U3dDNYSetMessage(\"GameRoot\")");
		tool.U3dDNYSetMessage("GameRoot");
		call("U3dDNYInit()");
		tool.U3dDNYInit();
		answers();

		call("unity2SdkStartCheckObb()");
		tool.unity2SdkStartCheckObb();
		Intent service = shadowOf(game).getNextStartedService();
		if (service != null) {
			System.out.println("   host: starts " + service.getComponent().getShortClassName());
			downloader.withIntent(service).startCommand(0, 1);
		}
		answers();
		call("unity2SdkResumeDownloadUseCellular()");
		tool.unity2SdkResumeDownloadUseCellular();
		answers();

		call("U3dDNYLogin()");
		tool.U3dDNYLogin();
		PageContainer page = Robolectric.buildActivity(PageContainer.class, started()).setup().get();
		System.out.println("   player: registers player01 on the login page");
		((ViewGroup) pageView(page, "LOGO")).getChildAt(0).performClick();
		((LoginView) pageView(page, "LOGIN")).getRegisterIV().performClick();
		RegisterView register = (RegisterView) pageView(page, "REGISTER");
		register.getInputLayoutView().setContentValues(
				new String[] { "player01", "secret1", "secret1", "player01@mail.com" });
		register.getRegisterBtn().performClick();
		answers();

		call("U3dDNYPay(\"role7\", \"s1\", \"Knight\", \"30\", \"order-1\")");
		tool.U3dDNYPay("role7", "s1", "Knight", "30", "order-1");
		started();

		call("U3dFBInvite(\"s1\", \"role7\", \"player01\")");
		tool.U3dFBInvite("s1", "role7", "player01");
		answers();
		started();
	}

	private static void call(String method) {
		System.out.println("Unity -> PluginsTool." + method);
	}

	/** Lets the main thread and the server calls run (bounded), then prints the new messages. */
	private void answers() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		List<String> sent = TestHost.unityMessages();
		for (String m : sent.subList(seen, sent.size())) {
			if (m.startsWith("GameRoot.")) {
				System.out.println("   <- " + m);
			}
		}
		seen = sent.size();
	}

	/** Prints the activity the last call asked the host to start. */
	private Intent started() {
		Intent next = shadowOf(game).getNextStartedActivity();
		if (next != null) {
			System.out.println("   host: starts " + next.getComponent().getShortClassName() + " " + next.getExtras());
		}
		return next;
	}

	/** The page's own view (support-v4 wraps it in a frame). */
	private static Object pageView(PageContainer page, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
		return ((ViewGroup) f.getView()).getChildAt(0);
	}
}
