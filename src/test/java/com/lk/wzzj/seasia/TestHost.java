package com.lk.wzzj.seasia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import com.talnora.os.control.SdkManager;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.FacebookGraph;
import standin.GameServer;

/**
 * The host's part for tests: the stand-in server and Graph API, a fresh game activity (the app's
 * singletons live on between tests in one sandbox, so they are cleared first) and what reached Unity.
 */
public final class TestHost {
	private static final String[][] SINGLETONS = {
			{ "com.lk.wzzj.seasia.PlatformState", "instance" },
			{ "com.lk.wzzj.expansion.ApkExpansionManager", "manager" },
			{ "com.talnora.os.entrance.EfunPlatform", "instance" },
			{ "com.talnora.os.control.Controls", "instance" },
			{ "com.talnora.fbcommunity.util.EfunFBControls", "instance" },
			{ "com.google.android.gms.plus.PlusClient", "account" },
			{ "com.talnora.floating.util.floatViewUtil", "instance" } };

	public static ActivityController<MainActivity> startGame() throws Exception {
		GameServer.start();
		GameServer.requests.clear();
		FacebookGraph.install();
		for (String[] s : SINGLETONS) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * A login as the game sees it: U3dDNYLogin, then the login server's answer (code 1006) as
	 * SdkManager hands it to the game's listener.
	 */
	public static void login(MainActivity game, String uid) throws Exception {
		new PluginsTool().U3dDNYLogin();
		shadowOf(game).getNextStartedActivity();
		Field listener = SdkManager.class.getDeclaredField("loginListener");
		listener.setAccessible(true);
		((OnEfunLoginListener) listener.get(null)).onFinishLoginProcess(new LoginParameters("1006", uid, "S", "9"));
	}

	/** Each message sent to Unity, as "object.method(arg)". */
	public static List<String> unityMessages() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			out.add(item.msg);
		}
		return out;
	}
}
