package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame that holds pages: it keeps the id it is given, the container id of its fragments. */
public class ChildContent extends FrameLayout {

	public ChildContent(Context context, int id) {
		super(context);
		setId(id);
	}

	public int getLayoutId() {
		return getId();
	}
}
