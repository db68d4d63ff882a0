package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import java.util.List;

/**
 * The payment screen, built in code: a bar with the back control and the web payment control, then
 * one row for each product (tagged with it). A tap on a row hands its product to the listener.
 */
public class BillingView extends LinearLayout {

	public interface OnSkuItemClickListener {
		void onItemClick(String sku);
	}

	private final TextView backIV;
	private final TextView setIV;
	private OnSkuItemClickListener listener;

	public BillingView(Context context, List<String> skus) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		backIV = control(EfunResourceUtil.findStringByName(context, "efun_pay_back"), 0xFF777777);
		setIV = control(EfunResourceUtil.findStringByName(context, "efun_pay_web"), 0xFF3366CC);
		bar.addView(backIV);
		bar.addView(setIV);
		addView(bar);
		for (final String sku : skus) {
			TextView row = control(sku, 0xFF339933);
			row.setTag(sku);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(sku);
					}
				}
			});
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = 4;
			addView(row, params);
		}
	}

	private TextView control(String text, int colour) {
		TextView v = new TextView(getContext());
		v.setText(text);
		v.setTextColor(Color.WHITE);
		v.setBackgroundColor(colour);
		v.setGravity(Gravity.CENTER);
		v.setPadding(24, 24, 24, 24);
		return v;
	}

	public void setOnSkuItemClickListener(OnSkuItemClickListener listener) {
		this.listener = listener;
	}

	public View getBackIV() {
		return backIV;
	}

	public View getSetIV() {
		return setIV;
	}
}
