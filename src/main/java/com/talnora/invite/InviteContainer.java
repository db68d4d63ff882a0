/*
 * Builds the invite screen's views in code and keeps the parts that the activity refreshes later.
 * The constructor stacks, top to bottom: the optional intro text, the count line, the invite
 * button, the friend list and the gift rows. After that, setFriendCount, setAdapter and
 * setGiftState update those parts in place. Every button acts through activity.getControl() and
 * ignores the click while that returns null. The ticked-friend list is shared: setAdapter stores
 * the caller's list, and the invite button sends whatever that list holds.
 */
package com.talnora.invite;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.fbcommunity.adapter.AEFriendlistAdapter;
import com.talnora.fbcommunity.bean.EfunGiftContent;
import com.talnora.fbcommunity.bean.FBUserInfo;
import com.talnora.fbcommunity.control.EfunFbControl;
import com.talnora.os.fb.InviteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite screen, built in code: the activity's text, the count of invited friends, the friends
 * to tick with a button inviting the ticked ones, and the gifts, each with a button to take it.
 */
public class InviteContainer {
	private final InviteActivity activity;
	private final LinearLayout root;
	private final TextView count;
	private final ListView friends;
	private final LinearLayout gifts;
	private AEFriendlistAdapter adapter;
	/**
	 * Starts empty, so a tap on invite before setAdapter sends an empty list. setAdapter replaces
	 * it with the same list object it hands to the adapter.
	 */
	private ArrayList<String> sendList = new ArrayList<String>();

	public InviteContainer(final InviteActivity activity) {
		this.activity = activity;
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		String text = activity.getIntent().getStringExtra("context");
		// The intro is added only for a present, non-empty extra; without it the count line is the
		// first child.
		if (!TextUtils.isEmpty(text)) {
			TextView about = new TextView(activity);
			about.setText(text);
			root.addView(about);
		}
		count = new TextView(activity);
		count.setId(id("invite_count"));
		root.addView(count);
		Button invite = new Button(activity);
		invite.setId(id("invite_send"));
		invite.setText(string("invite_send"));
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The control is fetched on each click rather than kept, so a control that becomes
				// available after construction is used; a null control makes the click do nothing.
				EfunFbControl control = activity.getControl();
				if (control != null) {
					control.inviteFriends(sendList);
				}
			}
		});
		root.addView(invite);
		friends = new ListView(activity);
		friends.setId(id("invite_friends"));
		// Height 0 with weight 1 gives the list all the height the other children leave, so the
		// gift rows below it stay on screen.
		root.addView(friends, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		gifts = new LinearLayout(activity);
		gifts.setOrientation(LinearLayout.VERTICAL);
		gifts.setId(id("invite_gifts"));
		root.addView(gifts);
	}

	public View getContentView() {
		return root;
	}

	public void setFriendCount(String number) {
		// The invite_count resource is used as a format string, with number as its one argument.
		count.setText(activity.getString(EfunResourceUtil.findStringIdByName(activity, "invite_count"), number));
	}

	public void setAdapter(List<FBUserInfo> users, ArrayList<String> sendList) {
		this.sendList = sendList;
		// The first call creates and attaches the adapter; later calls refresh that same adapter
		// instead of replacing it.
		if (adapter == null) {
			adapter = new AEFriendlistAdapter(activity, users, sendList);
			friends.setAdapter(adapter);
		} else {
			adapter.refresh(users, sendList);
		}
	}

	public void setGiftState(ArrayList<EfunGiftContent> list) {
		// Rows are rebuilt from scratch on each call, so repeated calls do not pile up rows; an
		// empty list leaves no gift rows.
		gifts.removeAllViews();
		for (final EfunGiftContent gift : list) {
			LinearLayout row = new LinearLayout(activity);
			TextView name = new TextView(activity);
			name.setText(gift.getName());
			// Width 0 with weight 1 lets the name take the row's spare width, and the button keeps
			// its natural width.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button take = new Button(activity);
			// The label reads "taken" only for TAKEN, and the button is enabled only for READY;
			// any other state shows "take" but disabled.
			take.setText(string(gift.getState() == EfunGiftContent.TAKEN ? "invite_taken" : "invite_take"));
			take.setEnabled(gift.getState() == EfunGiftContent.READY);
			take.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EfunFbControl control = activity.getControl();
					if (control != null) {
						control.receiveGift(gift);
					}
				}
			});
			row.addView(take);
			gifts.addView(row);
		}
	}

	/**
	 * Both helpers resolve resource names at run time against the activity, for view ids and
	 * strings respectively.
	 */
	private int id(String name) {
		return EfunResourceUtil.findViewIdByName(activity, name);
	}

	private String string(String name) {
		return EfunResourceUtil.findStringByName(activity, name);
	}
}
