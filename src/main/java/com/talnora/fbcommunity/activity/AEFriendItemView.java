/*
 * Builds a friend cell in code: a cropped profile picture centred above a checkbox that carries
 * the friend's name, stacked vertically. The adapter reads both children through the getters, and
 * setHeaderListener lets a tap on the picture toggle that same checkbox.
 */
package com.talnora.fbcommunity.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.facebook.widget.ProfilePictureView;

public class AEFriendItemView extends LinearLayout {

	// 头像和好友名称组件
	private ProfilePictureView mHeaderView;
	private CheckBox checkBox;

	public AEFriendItemView(Context context) {
		super(context);
		init(context);
	}

	public AEFriendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors run this, so both children exist before any getter is used.
	 */
	private void init(Context context) {
		// 布局方向为垂直方向
		setOrientation(VERTICAL);

		// 创建头像的显示组件
		mHeaderView = new ProfilePictureView(context);
		mHeaderView.setCropped(true);
		mHeaderView.setPresetSize(ProfilePictureView.NORMAL);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mHeaderView, headerParams);
		
		//创建头像下面的checkbox
		checkBox = new CheckBox(context);
		checkBox.setGravity(Gravity.CENTER_VERTICAL);
		// Long names wrap to at most two lines under the picture.
		checkBox.setMaxLines(2);
		checkBox.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(checkBox, nameParams);
	}

	public ProfilePictureView getHeaderView() {
		return mHeaderView;
	}

	public CheckBox getCheckBoxView() {
		return checkBox;
	}
	
	
	/**
	 * Forwards picture taps to the checkbox as a click, so the checkbox's own click listener runs
	 * just as for a direct tap. Each call installs a new listener in place of the previous one.
	 */
	public void setHeaderListener(){
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkBox.performClick();
			}
		});
	}
	

}
