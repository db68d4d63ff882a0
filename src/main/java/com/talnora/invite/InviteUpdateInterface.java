package com.talnora.invite;

import com.talnora.fbcommunity.bean.EfunGiftContent;
import com.talnora.fbcommunity.bean.FBUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment on the invite screen that follows the same updates as the screen.
 */
public interface InviteUpdateInterface {
	void refreshFriendCount(String count);

	void setAdapter(List<FBUserInfo> users, ArrayList<String> sendList);

	void setGiftState(ArrayList<EfunGiftContent> gifts);
}
