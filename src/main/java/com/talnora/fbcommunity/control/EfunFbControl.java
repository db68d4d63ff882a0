/*
 * Runs the Facebook invite screen's server work. Each action is a command run by the shared
 * command executor, and its JSON answer is routed by its code to an activity callback. A load
 * fetches friends, gifts and the invite count. The answer is cached in allInfo and drawn by show,
 * which also keeps the fbid and reward code that a later invite sends. A successful invite or gift
 * take reloads, and once closeDataBase is called every late answer is dropped.
 */
package com.talnora.fbcommunity.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.Session;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.fbcommunity.activity.EfunBaseFBActivity;
import com.talnora.fbcommunity.bean.EfunGiftContent;
import com.talnora.fbcommunity.bean.FBUserInfo;
import com.talnora.fbcommunity.commond.EfunFBFindGiftAndFriendCmd;
import com.talnora.fbcommunity.commond.EfunFBReceivedGiftCmd;
import com.talnora.fbcommunity.commond.EfunFbWriteFriendsCmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the invite screen with the open Facebook session: loads the friends and gifts of the role
 * the activity was opened for, invites the ticked friends, takes gifts, and answers through the
 * activity's callbacks.
 */
public class EfunFbControl {
	private final EfunBaseFBActivity activity;
	private final Session session;
	private final String serverCode;
	private final String roleid;
	private final String userid;
	/** The last friends-and-gifts answer, kept across a restart. */
	private String allInfo;
	/**
	 * Empty until a loaded answer is shown; an invite sent before that carries an empty fbid and
	 * reward code.
	 */
	private String fbid = "";
	private String rewardCode = "";
	private boolean closed;

	private interface Answer {
		void on(String code, JSONObject answer);
	}

	public EfunFbControl(EfunBaseFBActivity activity, Session session) {
		this.activity = activity;
		this.session = session;
		serverCode = activity.getIntent().getStringExtra("serverCode");
		roleid = activity.getIntent().getStringExtra("efunRole");
		userid = activity.getIntent().getStringExtra("efunUserId");
		// The control is made inside the activity's onCreate, before its screen and before a restart
		// hands back what was loaded: both are there once onCreate has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A restart that handed allInfo back through setAllInfo is drawn without asking
				// the server again.
				if (allInfo != null) {
					show(allInfo);
				} else {
					load();
				}
			}
		});
	}

	private void load() {
		run(new EfunFBFindGiftAndFriendCmd(activity, serverCode, userid, roleid), new Answer() {
			@Override
			public void on(String code, JSONObject answer) {
				if ("1000".equals(code)) {
					allInfo = answer.toString();
					show(allInfo);
				} else {
					tip("invite_refused", answer.optString("message"));
				}
			}
		});
	}

	/** Invites the friends with these Facebook IDs. */
	public void inviteFriends(List<String> friendIds) {
		if (friendIds.isEmpty()) {
			tip("invite_choose");
			return;
		}
		// The ticked IDs go as one comma-joined string, e.g. [11, 22] as "11,22", along with the
		// session's access token.
		run(new EfunFbWriteFriendsCmd(activity, serverCode, userid, roleid, rewardCode, fbid,
				TextUtils.join(",", friendIds), session.getAccessToken()), new Answer() {
			@Override
			public void on(String code, JSONObject answer) {
				if ("1000".equals(code)) {
					activity.showInviteSuccess(answer.optString("message"));
					load();
				} else if ("1005".equals(code)) {
					activity.showInviteLimit(answer.optString("message"));
				} else {
					tip("invite_refused", answer.optString("message"));
				}
			}
		});
	}

	public void receiveGift(final EfunGiftContent gift) {
		run(new EfunFBReceivedGiftCmd(activity, serverCode, roleid, userid, gift.getRewardCode()), new Answer() {
			@Override
			public void on(String code, JSONObject answer) {
				if ("1000".equals(code)) {
					tip("invite_gift_taken", gift.getName());
					// Reloading after a take redraws the gifts with their new states.
					load();
				} else {
					tip("invite_refused", answer.optString("message"));
				}
			}
		});
	}

	public String getAllInfo() {
		return allInfo;
	}

	public void setAllInfo(String info) {
		// A null hand-back keeps whatever is already loaded.
		if (info != null) {
			allInfo = info;
		}
	}

	/** The activity is gone: answers still on their way are dropped. */
	public void closeDataBase() {
		closed = true;
	}

	private void show(String info) {
		try {
			JSONObject o = new JSONObject(info);
			fbid = o.optString("fbid");
			rewardCode = o.optString("rewardCode");
			List<FBUserInfo> users = new ArrayList<FBUserInfo>();
			// A missing friends or gifts array, or an entry lacking id, name, rewardCode or state,
			// throws before anything is drawn and shows the no-answer tip.
			JSONArray friends = o.getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				users.add(new FBUserInfo(friends.getJSONObject(i).getString("id"), friends.getJSONObject(i).getString("name")));
			}
			ArrayList<EfunGiftContent> gifts = new ArrayList<EfunGiftContent>();
			JSONArray list = o.getJSONArray("gifts");
			for (int i = 0; i < list.length(); i++) {
				JSONObject g = list.getJSONObject(i);
				gifts.add(new EfunGiftContent(g.getString("rewardCode"), g.getString("name"), g.getInt("state")));
			}
			activity.setAdapter(users, new ArrayList<String>());
			// A missing count throws after the friends are drawn, so the gifts stay undrawn.
			activity.refreshFriendCount(o.getString("count"));
			activity.setGiftState(gifts);
		} catch (JSONException e) {
			tip("invite_no_answer");
		}
	}

	private void run(EfunCommand cmd, final Answer answer) {
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				// After closeDataBase the answer is dropped, so no tip or screen call reaches a
				// gone activity.
				if (closed) {
					return;
				}
				JSONObject o;
				try {
					// A null response becomes an empty string, which JSONObject rejects, so a
					// failed request shows the same no-answer tip as malformed JSON.
					o = new JSONObject(command.getResponse() == null ? "" : command.getResponse());
				} catch (JSONException e) {
					tip("invite_no_answer");
					return;
				}
				// A missing code arrives as an empty string and so falls into each action's
				// failure branch.
				answer.on(o.optString("code"), o);
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	private void tip(String name, String... args) {
		// The tip is looked up by resource name, so an unknown name passes id 0 to the activity.
		activity.setTips(EfunResourceUtil.findStringIdByName(activity, name), args);
	}
}
