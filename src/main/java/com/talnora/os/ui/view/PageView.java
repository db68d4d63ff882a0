package com.talnora.os.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/** A login page built in code: a back button, the page's fields, then its own buttons. */
public class PageView extends LinearLayout {
	private final View back;
	private final InputLayoutView input;

	public PageView(Context context, String... hints) {
		super(context);
		setOrientation(VERTICAL);
		back = button(this, "Back");
		input = new InputLayoutView(context, hints);
		addView(input);
	}

	/** Adds a plain button with the word on it to the parent. */
	public static Button button(ViewGroup parent, String word) {
		Button button = new Button(parent.getContext());
		button.setText(word);
		parent.addView(button);
		return button;
	}

	public View getBackIV() {
		return back;
	}

	public InputLayoutView getInputLayoutView() {
		return input;
	}
}
