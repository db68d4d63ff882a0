/*
 * Shows a list of friends in AEFriendItemView cells and keeps a shared list of selected ids in
 * step with each friend's checked flag. A tap on a checkbox, or on the picture through
 * setHeaderListener, either adds the id and checks the friend, or removes it and unchecks. refresh
 * swaps both lists and redraws; setCheckboxState swaps only the friends.
 */
package com.talnora.fbcommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.fbcommunity.activity.AEFriendItemView;
import com.talnora.fbcommunity.bean.FBUserInfo;
import com.facebook.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.List;

public class AEFriendlistAdapter extends BaseAdapter {

	private List<FBUserInfo> users;
	private Context context;

	/**
	 * Selected friend ids. The caller's list object is stored, not copied, so ids added or removed
	 * by the click handler show up in the caller's list too.
	 */
	private ArrayList<String> sened_list;

	public AEFriendlistAdapter(Context context) {
		this.context = context;
	}
	
	public AEFriendlistAdapter(Context context,List<FBUserInfo> users ,ArrayList<String> sened_list) {
		this.users = users;
		this.context = context;
		this.sened_list = sened_list;
	}

	public void refresh(List<FBUserInfo> users,ArrayList<String> sened_list) {
		this.users = users;
		this.sened_list = sened_list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Needs users to be set; the one-argument constructor leaves it null until refresh or
		// setCheckboxState runs.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call but kept only for new cells; recycled cells take
		// theirs from the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = new AEFriendItemView(context);
			holder.ppv = ((AEFriendItemView) convertView).getHeaderView();
			holder.cb = ((AEFriendItemView) convertView).getCheckBoxView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// State is set from the data on every bind, so a recycled cell does not keep a previous
		// friend's check mark.
		holder.cb.setChecked(users.get(position).isCheck());
		final String id = users.get(position).getUserId();
		String name = users.get(position).getUserName();
		holder.cb.setText(name);
		holder.ppv.setProfileId(id);
		
		// The listener is replaced on every bind because id and position change when a cell is
		// reused. For example, an unchecked friend "42" tapped once is added and checked; a second
		// tap removes "42" and unchecks it.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//首先看 传进来的阵列中是否包含这个id
				//如果不包含 就放进去 顺便修改状态
				//否則移除阵列中的id 并取消选中状态
				if (!sened_list.contains(id)) {
					sened_list.add(id);
					users.get(position).setCheck(true);
				} else if(sened_list.contains(id)){
					sened_list.remove(id);
					users.get(position).setCheck(false);
				}
				EfunLogUtil.logI("selected_friend_id---"+String.valueOf(sened_list));
			}
		});
		((AEFriendItemView)convertView).setHeaderListener();
		return convertView;
	}

	public void setCheckboxState(List<FBUserInfo> newlist) {
		users = newlist;
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ProfilePictureView ppv = null;
		public CheckBox cb = null;
	}

	private int getView(String name) {
		return EfunResourceUtil.findViewIdByName(context, name);
	}

	private int getLayout(String name) {
		return EfunResourceUtil.findLayoutIdByName(context, name);
	}
	
	
}
