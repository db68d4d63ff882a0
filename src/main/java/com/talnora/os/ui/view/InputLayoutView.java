package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A page's text fields, one per hint, read and filled in that order. */
public class InputLayoutView extends LinearLayout {
	private final EditText[] fields;

	public InputLayoutView(Context context, String... hints) {
		super(context);
		setOrientation(VERTICAL);
		fields = new EditText[hints.length];
		for (int i = 0; i < hints.length; i++) {
			fields[i] = new EditText(context);
			fields[i].setHint(hints[i]);
			if (hints[i].contains("assword")) {
				fields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			addView(fields[i]);
		}
	}

	public String[] getContentValues() {
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].getText().toString();
		}
		return values;
	}

	/** Fills the first fields; a null value leaves its field empty. */
	public void setContentValues(String[] values) {
		for (int i = 0; i < values.length && i < fields.length; i++) {
			fields[i].setText(values[i]);
		}
	}
}
