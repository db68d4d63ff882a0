/*
 * Robolectric tests of the login pages. Each test starts a fresh game, calls U3dDNYLogin, runs the
 * started PageContainer and taps through its child fragments, found by tag (LOGO, LOGIN, REGISTER
 * and so on). Helpers fill a page's inputs and click, poll the main looper until a toast or a
 * Unity message appears, and look up what GameServer received. The Google and Facebook logins run
 * the started activity and feed its result back to the container. The active Facebook session is
 * global, so it is cleared after each test.
 */
package com.lk.wzzj.seasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.talnora.os.ui.FacebookActivity;
import com.talnora.os.ui.GooglePlusLoginActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.*;
import com.talnora.platform.login.comm.utils.Area;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.FacebookGraph;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JUnit makes a new instance per test, so the tool is fresh each time. pc is replaced by every
	 * logo call.
	 */
	private final PluginsTool tool = new PluginsTool();
	private Activity game;
	private PageContainer pc;

	@Before
	public void start() throws Exception {
		game = TestHost.startGame().get();
		// Every expected Unity message below starts with this object name, e.g. obj.onLoginFinish.
		tool.U3dDNYSetMessage("obj");
	}

	@After
	public void closeSession() {
		// Without this, one test's Facebook session would still be active in the next.
		Session.setActiveSession(null);
	}

	/** U3dDNYLogin, then a tap on the LOGO page's button: 0 account, 1 Google, 2 Facebook. */
	private void logo(int button) {
		tool.U3dDNYLogin();
		// Builds a new container from the intent the login call started, so pc always points at
		// the latest page stack.
		pc = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
		click(this.<ViewGroup>view("LOGO").getChildAt(button));
	}

	private Fragment page(String tag) {
		// Idling first commits pending fragment transactions, so the tag lookup sees the page a
		// click just switched to.
		shadowOf(Looper.getMainLooper()).idle();
		return pc.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
	}

	/** The page's own view (support-v4 wraps it in a frame). */
	private <T> T view(String tag) {
		// The cast is unchecked; asking for the wrong type fails with ClassCastException at the
		// caller.
		return (T) ((ViewGroup) page(tag).getView()).getChildAt(0);
	}

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the activity the page started, as the host would, and hands its result back to the page. */
	private <A extends Activity> A runStarted(Class<A> type) throws Exception {
		Intent it = shadowOf(pc).getNextStartedActivity();
		// Checking the class first makes a wrong page fail here with a clear message.
		assertEquals(type.getName(), it.getComponent().getClassName());
		A a = Robolectric.buildActivity(type, it).setup().get();
		// Polls up to 200 rounds of 25 ms (about 5 s) for the activity to finish itself, idling
		// the main looper so its callbacks run. Whatever result it set is then handed back, even
		// on timeout.
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(pc).receiveResult(it, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		return a;
	}

	/** A Facebook session opened offline with the token (Facebook's own login page is not run here). */
	private void facebookSession(String token) {
		// Whether this token maps to a user depends on FacebookGraph.signIn; an unregistered token
		// leads to "Facebook login failed" below.
		Session.openActiveSessionWithAccessToken(game,
				AccessToken.createFromExistingAccessToken(token, null, null, null, null), null);
	}

	private void send(PageView v, View button, String... values) {
		// Values fill the page's input fields in their on-screen order before the click.
		v.getInputLayoutView().setContentValues(values);
		click(button);
	}

	/** Waits (bounded) for the server's answer on the main thread: a toast or a message to Unity. */
	private void await() throws Exception {
		// Ends as soon as either count grows, or after 200 rounds of 25 ms. It never fails by
		// itself, so the asserts after it report a missing answer.
		int toasts = ShadowToast.shownToastCount();
		int sent = TestHost.unityMessages().size();
		for (int i = 0; i < 200 && toasts == ShadowToast.shownToastCount()
				&& sent == TestHost.unityMessages().size(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The params of the last request to the path (the float switch may come in between). */
	private Map<String, String> request(String path) {
		// Scanning from the newest entry returns the latest matching request; none at all throws
		// AssertionError.
		for (int i = GameServer.requests.size() - 1; i >= 0; i--) {
			if (GameServer.requests.get(i).path.equals(path)) {
				return GameServer.requests.get(i).params;
			}
		}
		throw new AssertionError(path + " not requested");
	}

	private void loggedIn() {
		List<String> m = TestHost.unityMessages();
		// The last Unity message must be onLoginFinish with three '='-separated parts: digits, 32
		// lowercase hex characters, digits. The container must also be closing.
		assertTrue(m.get(m.size() - 1).matches("obj\\.onLoginFinish\\(\\d+=[0-9a-f]{32}=\\d+\\)"));
		assertTrue(pc.isFinishing());
	}

	/**
	 * Leaves the container finished after the automatic login, so callers open a new one with
	 * logo(0).
	 */
	private void register(String account) throws Exception {
		logo(0);
		click(this.<LoginView>view("LOGIN").getRegisterIV());
		RegisterView v = view("REGISTER");
		send(v, v.getRegisterBtn(), account, "secret1", "secret1", "me@mail.com");
		await();
	}

	@Test
	public void accountLogin() throws Exception {
		register("player01");
		logo(0);
		LoginView v = view("LOGIN");
		// The login page comes up prefilled with the account just registered.
		assertEquals("player01", v.getInputLayoutView().getContentValues()[0]);
		// An empty account is rejected by a toast before any request.
		send(v, v.getLoginBtn(), "", "x");
		assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
		send(v, v.getLoginBtn(), "player01", "secret1");
		await();
		assertEquals("secret1", request("/login/login").get("password"));
		loggedIn();
	}

	@Test
	public void registerChecksInOrderThenLogsIn() throws Exception {
		logo(0);
		click(this.<LoginView>view("LOGIN").getRegisterIV());
		RegisterView v = view("REGISTER");
		// Each form pairs by index with the toast below and fails on the first rule it breaks, in
		// this order: account present, account length ("ab1" has 3 characters), password,
		// confirmation, match, then e-mail. The last three e-mails are all rejected.
		String[][] forms = { { "", "", "", "" }, { "ab1", "", "", "" }, { "newbie01", "", "", "" },
				{ "newbie01", "a1", "", "" }, { "newbie01", "a1", "a2", "" }, { "newbie01", "a1", "a1", "a@b" },
				{ "newbie01", "a1", "a1", "a b@c.de" }, { "newbie01", "a1", "a1", "@c.de" } };
		String[] toasts = { "Please enter your account", "The account must be 6 to 20 letters or digits",
				"Please enter your password", "Please confirm your password", "The two passwords differ",
				"Please enter a valid e-mail address", "Please enter a valid e-mail address",
				"Please enter a valid e-mail address" };
		for (int i = 0; i < forms.length; i++) {
			send(v, v.getRegisterBtn(), forms[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Shows that a dot, a hyphen, a digit and a multi-part domain are accepted in the e-mail
		// and sent as is.
		send(v, v.getRegisterBtn(), "newbie01", "a1", "a1", "me.you-2@mail.co.uk");
		await();
		assertEquals("me.you-2@mail.co.uk", request("/login/register").get("email"));
		loggedIn();
		// A successful registration also logs "ads registerEvent 7" under the efun tag.
		assertTrue(ShadowLog.getLogsForTag("efun").toString().contains("ads registerEvent 7"));
	}

	@Test
	public void changePassword() throws Exception {
		register("changer01");
		logo(0);
		click(this.<LoginView>view("LOGIN").getResetPwdBtn());
		ResetPasswordView v = view("RESET_PASSWORD");
		// The reset page is prefilled with the remembered account.
		assertEquals("changer01", v.getInputLayoutView().getContentValues()[0]);
		send(v, v.getResetPasswordBtn(), "changer01", "", "n1", "n1");
		assertEquals("Please enter your old password", ShadowToast.getTextOfLatestToast());
		send(v, v.getResetPasswordBtn(), "changer01", "wrong1", "n1", "n1");
		await();
		// A wrong old password keeps the reset page open. Success returns to LOGIN with the new
		// password in its second field.
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertTrue(page("RESET_PASSWORD").isVisible());
		send(v, v.getResetPasswordBtn(), "changer01", "secret1", "n1", "n1");
		await();
		assertEquals("n1", request("/login/password").get("newPassword"));
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		assertEquals("n1", this.<LoginView>view("LOGIN").getInputLayoutView().getContentValues()[1]);
	}

	@Test
	public void retrievePassword() throws Exception {
		register("finder01");
		logo(0);
		click(this.<LoginView>view("LOGIN").getRetrievePwdBtn());
		RetrievePasswordView v = view("FORGET_PASSWORD");
		send(v, v.getRetrieveBtn(), "finder01", "");
		// An empty e-mail is stopped by a toast. A successful retrieve returns to LOGIN.
		assertEquals("Please enter your e-mail address", ShadowToast.getTextOfLatestToast());
		send(v, v.getRetrieveBtn(), "finder01", "me@mail.com");
		await();
		assertEquals("me@mail.com", request("/login/retrieve").get("email"));
		assertEquals("Your password was sent to your e-mail", ShadowToast.getTextOfLatestToast());
		assertTrue(page("LOGIN").isVisible());
	}

	@Test
	public void bindDeviceAndFacebook() throws Exception {
		logo(0);
		click(this.<LoginView>view("LOGIN").getBindAccountBtn());
		BindAccountView v = view("BIND");
		// Device binding is sent with an empty fourth field. On success the LOGIN page is shown
		// again.
		send(v, v.getBindMacBtn(), "binder01", "pw1", "pw1", "");
		await();
		assertEquals("binder01", request("/login/bind").get("account"));
		assertTrue(page("LOGIN").isVisible());
		click(this.<LoginView>view("LOGIN").getBindAccountBtn());
		v = view("BIND");
		// The token is signed in before the session opens, so the bind through FacebookActivity
		// resolves to id fb77.
		FacebookGraph.signIn("bind-token", "fb77", "Binder");
		facebookSession("bind-token");
		send(v, v.getBindFacebookBtn(), "binder02", "pw2", "pw2", "");
		// The Facebook bind starts FacebookActivity with the extra bind=true.
		assertTrue(runStarted(FacebookActivity.class).getIntent().getBooleanExtra("bind", false));
		await();
		Map<String, String> sent = request("/login/bindfacebook");
		// Joining account and thirdId checks both values in one assert.
		assertEquals("binder02fb77", sent.get("account") + sent.get("thirdId"));
	}

	@Test
	public void googleLoginWithNoAccountThenOne() throws Exception {
		logo(1);
		// In the first round no Google account is set, so the activity finishes with a failure
		// toast and no request. The account is then set and LOGO button 1 tapped again, and the
		// second round logs in as g42.
		for (int i = 0; i < 2; i++) {
			assertTrue(runStarted(GooglePlusLoginActivity.class).isFinishing());
			if (i == 0) {
				assertEquals("Google Plus Fail", ShadowToast.getTextOfLatestToast());
				assertTrue(GameServer.requests.isEmpty());
				PlusClient.setAccount(new Person("g42"));
				click(this.<ViewGroup>view("LOGO").getChildAt(1));
			}
		}
		await();
		assertEquals("g42", request("/login/google").get("thirdId"));
		loggedIn();
	}

	@Test
	public void facebookLoginUnknownTokenThenNewAndKnownIds() throws Exception {
		facebookSession("unknown-token");
		logo(2);
		runStarted(FacebookActivity.class);
		assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());
		// The unknown token fails before any server request is made.
		assertTrue(GameServer.requests.isEmpty());
		FacebookGraph.signIn("fb-token", "fb5", "Player Five");
		// Two rounds with the same token: the first registers the new id fb5, the second logs in
		// as a known id.
		for (int i = 0; i < 2; i++) {
			facebookSession("fb-token");
			logo(2);
			runStarted(FacebookActivity.class);
			await();
			assertEquals("fb5", request("/login/facebook").get("thirdId"));
			loggedIn();
		}
		String log = ShadowLog.getLogsForTag("efun").toString();
		assertTrue(log.indexOf("ads registerEvent 2") < log.indexOf("ads loginEvent 2"));
		// indexOf gives -1 for an absent entry, so the order check alone would pass with no
		// register event; this line rules that out.
		assertTrue(log.contains("ads registerEvent 2"));
	}

	@Test
	public void backPopsThenLeaves() throws Exception {
		logo(0);
		// The first Back pops LOGIN back to LOGO without a request. The second Back, on LOGO,
		// sends /login/leave, tells Unity onLeavePlatform and finishes the container.
		pc.onBackPressed();
		assertTrue(page("LOGO").isVisible());
		assertTrue(GameServer.requests.isEmpty());
		pc.onBackPressed();
		await();
		request("/login/leave");
		assertTrue(TestHost.unityMessages().contains("obj.onLeavePlatform(onLeavePlatform)"));
		assertTrue(pc.isFinishing());

		// with no login manager set, Back on the LOGO page still closes it
		tool.U3dDNYLogin();
		pc = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
		pc.setSdkManager(null);
		pc.onBackPressed();
		assertTrue(pc.isFinishing());
	}

	@Test
	public void accountRule() {
		// For Area.HK_TW, 6 and 20 letters or digits are accepted. 5 and 21 characters, an
		// underscore, a space and a trailing newline are rejected.
		for (String ok : new String[] { "abc123", "ABCDEFGHIJ0123456789" }) {
			assertTrue(EfunLoginHelper.verifyAccount(ok, Area.HK_TW));
		}
		for (String bad : new String[] { "abc12", "ABCDEFGHIJ01234567890", "abc_123", "abc 123", "abc123\n" }) {
			assertFalse(EfunLoginHelper.verifyAccount(bad, Area.HK_TW));
		}
	}
}
