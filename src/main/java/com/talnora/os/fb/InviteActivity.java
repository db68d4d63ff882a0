/*
 * Hosts the invite screen: an InviteContainer supplies the content view, and InviteInterface lets
 * the community code push friend counts, friend lists and gift states. Each update goes to the
 * container first, then to the first attached fragment through InviteUpdateInterface. Tips, limit
 * messages and success messages are shown as short toasts. getControl exposes the efunFB field
 * from the base activity.
 */
package com.talnora.os.fb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talnora.fbcommunity.activity.EfunBaseFBActivity;
import com.talnora.fbcommunity.bean.EfunGiftContent;
import com.talnora.fbcommunity.bean.FBUserInfo;
import com.talnora.fbcommunity.control.EfunFbControl;
import com.talnora.invite.InviteContainer;
import com.talnora.invite.InviteInterface;
import com.talnora.invite.InviteUpdateInterface;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends EfunBaseFBActivity implements InviteInterface {
	InviteContainer container;
	Fragment friendFgt;
	InviteUpdateInterface mInviteUpdateInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    container = new InviteContainer(this);
		setContentView(container.getContentView());
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Only the first fragment that attaches is kept, and later ones are ignored. The cast
		// throws ClassCastException if that fragment does not implement InviteUpdateInterface.
		if(friendFgt == null && friendFgt != fragment){
			friendFgt = fragment;
			mInviteUpdateInterface = (InviteUpdateInterface)fragment;
		}
	}
	
	/**
	 * 刷新邀请好友个数显示
	 */
	@Override
	public void refreshFriendCount(String count) {
		container.setFriendCount(count);
		// This stays null until a fragment attaches, so updates sent before then reach only the
		// container.
		if(mInviteUpdateInterface!=null){
			mInviteUpdateInterface.refreshFriendCount(count);
		}
	}
	/**
	 * 适配器控制
	 */
	@Override
	public void setAdapter(List<FBUserInfo> userList, ArrayList<String> sendList){
		container.setAdapter(userList, sendList);
		if(mInviteUpdateInterface!=null){
			mInviteUpdateInterface.setAdapter(userList, sendList);
		}
	}
	/**
	 * 设置领取礼物内容
	 */
	@Override
	public void setGiftState(ArrayList<EfunGiftContent> list) {
		container.setGiftState(list);
		if(mInviteUpdateInterface!=null){
			mInviteUpdateInterface.setGiftState(list);
		}
	}
	@Override
	public InviteContainer getContainer() {
		return container;
	}

	@Override
	public EfunFbControl getControl() {
		return efunFB;
	}

	/**
	 * 邀请人数达到后，设置的提示文本
	 */
	@Override
	public void setDefaultReward(String toast){
		
	}
	@Override
	public void setTips(int toast){
		// Here toast is a string resource id, not literal text.
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void setTips(int toast, String...args){
		// The string resource is the format pattern, and args fills its placeholders in order.
		Toast.makeText(this, String.format(getString(toast), args), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示好友达到上限提示
	 */
	@Override
	public void showInviteLimit(String toast){
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示好友邀请成功提示
	 */
	@Override
	public void showInviteSuccess(String toast){
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}
