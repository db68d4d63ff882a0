package com.talnora.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.lk.wzzj.seasia.MainActivity;
import com.lk.wzzj.seasia.PluginsTool;
import com.lk.wzzj.seasia.R;
import com.lk.wzzj.seasia.TestHost;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.fbcommunity.activity.AEFriendItemView;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.fb.InviteActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CommunityApi;
import standin.GameServer;

/** The invite community from U3dFBInvite, and the invite screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	/**
	 * The activity of the running test, set at the top of each test; login, open and drain all act
	 * on it.
	 */
	private MainActivity game;

	@Test
	public void opensTheScreenOnlyAfterLogin() throws Exception {
		game = TestHost.startGame().get();
		// Before login, the plug-in call starts no activity and sends no checkOpen request.
		assertNull(open("ir1"));
		assertNull(sent("checkOpen"));

		login();
		Intent it = open("ir1");
		assertEquals(InviteActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("is1", it.getStringExtra("serverCode"));
		assertEquals("ir1", it.getStringExtra("efunRole"));
		assertEquals("u1", it.getStringExtra("efunUserId"));
		// T because CommunityApi answers accessServer T only the first time it sees a role, and
		// ir1 is new at this point.
		assertEquals("T", it.getStringExtra("accessServer"));
		assertEquals("en_US", sent("checkOpen").params.get("language"));
	}

	@Test
	public void refusalToastsTheServersMessage() throws Exception {
		game = TestHost.startGame().get();
		login();
		// An empty role passes the signature and activity checks in CommunityApi but fails its
		// role check with code 1002; that message is what gets toasted.
		assertNull(open(""));
		assertEquals("Enter the game with a role first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spareUrlAnswersWhenThePreferredIsDown() throws Exception {
		game = TestHost.startGame().get();
		login();
		// With this switch on, CommunityApi answers null on every /fb/ path. The screen can then
		// open only through a /fbspare/ request, which the last assertion checks.
		CommunityApi.preferredDown = true;
		try {
			assertEquals("ir2", open("ir2").getStringExtra("efunRole"));
		} finally {
			// Reset in finally because the switch is static and would otherwise leave the
			// preferred path down for later tests.
			CommunityApi.preferredDown = false;
		}
		assertEquals("/fbspare/checkOpen", sent("checkOpen").path);
	}

	@Test
	public void invitesTickedFriendsUpToTheLimitAndTakesGifts() throws Exception {
		game = TestHost.startGame().get();
		login();
		Intent it = open("ir3");
		// The session is opened before the screen is built; its token is what writeFriends must
		// carry as accessToken.
		Session.openActiveSessionWithAccessToken(game,
				AccessToken.createFromExistingAccessToken("made-up-token", null, null, null, null), null);
		ActivityController<InviteActivity> screen = Robolectric.buildActivity(InviteActivity.class, it).setup();
		InviteActivity invite = screen.get();
		drain();
		ListView friends = invite.findViewById(R.id.invite_friends);
		TextView count = invite.findViewById(R.id.invite_count);
		// All five of CommunityApi.FRIENDS, since role ir3 has invited no one yet.
		assertEquals(5, friends.getAdapter().getCount());
		assertEquals("Friends invited: 0", count.getText().toString());

		// Rows 0 and 2 are 100001 and 100003, sent joined in list order with a comma.
		tick(friends, 0);
		tick(friends, 2);
		invite.findViewById(R.id.invite_send).performClick();
		drain();
		Map<String, String> write = sent("writeFriends").params;
		assertEquals("100001,100003", write.get("friendfbids"));
		assertEquals("made-up-token", write.get("accessToken"));
		assertEquals("2 friends invited", ShadowToast.getTextOfLatestToast());
		assertEquals("Friends invited: 2", count.getText().toString());
		// The two invited drop out of the list: 5 - 2 = 3 left.
		assertEquals(3, friends.getAdapter().getCount());

		// Two more would make 2 + 2 = 4 invited, over CommunityApi.LIMIT of 3, so the server
		// refuses with code 1005.
		tick(friends, 0);
		tick(friends, 1);
		invite.findViewById(R.id.invite_send).performClick();
		drain();
		assertEquals("A role can invite 3 friends at most", ShadowToast.getTextOfLatestToast());

		// Row 0 is G1, which needs 1 invited friend; with 2 invited it can be taken by clicking
		// the row's second child.
		ViewGroup gifts = invite.findViewById(R.id.invite_gifts);
		((ViewGroup) gifts.getChildAt(0)).getChildAt(1).performClick();
		drain();
		assertEquals("G1", sent("receiveGift").params.get("rewardCode"));
		assertEquals("You took the gift: Gift for 1 friend", ShadowToast.getTextOfLatestToast());
		assertFalse(((ViewGroup) gifts.getChildAt(0)).getChildAt(1).isEnabled());

		// a restart shows what was loaded without asking again
		int asked = GameServer.requests.size();
		invite = screen.recreate().get();
		drain();
		assertEquals(asked, GameServer.requests.size());
		assertEquals(3, ((ListView) invite.findViewById(R.id.invite_friends)).getAdapter().getCount());

		// a restart before the session is open again loads the list once it opens
		Session.setActiveSession(null);
		invite = screen.recreate().get();
		drain();
		assertEquals(3, ((ListView) invite.findViewById(R.id.invite_friends)).getAdapter().getCount());
	}

	@After
	public void closeSession() {
		// Clears the session opened by the invite test so it does not carry into the next test.
		Session.setActiveSession(null);
	}

	private void login() {
		// Logs in with no callback, then pops the activity it started so that open returns only
		// the invite screen's intent.
		EfunPlatform.getInstance().efunLogin(game, null);
		shadowOf(game).getNextStartedActivity();
	}

	private Intent open(String role) throws Exception {
		// Calls the plug-in with server is1, the given role and user u1. After the drain, it
		// returns the next started activity, or null when none started.
		new PluginsTool().U3dFBInvite("is1", role, "u1");
		drain();
		return shadowOf(game).getNextStartedActivity();
	}

	private static void tick(ListView list, int i) {
		((AEFriendItemView) list.getAdapter().getView(i, null, list)).getCheckBoxView().performClick();
	}

	/** The last request of this call. */
	private static GameServer.Request sent(String call) {
		GameServer.Request last = null;
		for (GameServer.Request r : GameServer.requests) {
			// Keeps overwriting last, so the result is the latest matching request, or null when
			// no path ends in /call.
			last = r.path.endsWith("/" + call) ? r : last;
		}
		return last;
	}

	/** Runs the main looper until the commands queued so far, and those their answers queue, are done. */
	private void drain() throws Exception {
		// Two rounds: the first waits out the commands already queued, the second the ones their
		// answers queued in turn.
		for (int round = 0; round < 2; round++) {
			final boolean[] done = { false };
			// A marker command that does nothing; its callback setting done is the signal that
			// this round has finished.
			EfunCommand mark = new EfunCommand() {
				public void execute() {
				}

				public String getResponse() {
					return null;
				}
			};
			mark.setCallback(new EfunCommandCallBack() {
				public void cmdCallBack(EfunCommand command) {
					done[0] = true;
				}
			});
			// Runs whatever is already posted to the main thread before the marker is queued.
			shadowOf(Looper.getMainLooper()).idle();
			EfunCommandExecute.getInstance().asynExecute(game, mark);
			// Waits at most 1000 × 10 ms, about 10 s, per round, idling the looper between sleeps
			// so main-thread callbacks run. A round that runs out of time ends without failing.
			for (int i = 0; i < 1000 && !done[0]; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
