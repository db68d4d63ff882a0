/*
 * Keeps one application-wide floating button in a window of its own above the game. It is built on
 * first create, can be hidden and shown without rebuilding, and once removed a later create builds
 * it anew. Taps go to whichever listener was set last.
 */
package com.talnora.floating.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The one floating button over the game: a small window added through the WindowManager, hidden and
 * shown again with the game, removed on demand. A tap goes to the single-click listener.
 */
public class floatViewUtil {

	public interface OnSingleClickListener {
		void onClick();
	}

	/**
	 * One instance per process; only the first caller's context supplies the window manager.
	 */
	private static floatViewUtil instance;
	private final WindowManager windowManager;
	private TextView smallWindow;
	private OnSingleClickListener listener;

	private floatViewUtil(Context context) {
		// The application context is taken so the singleton holds no activity.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized floatViewUtil getInstance(Context context) {
		if (instance == null) {
			instance = new floatViewUtil(context);
		}
		return instance;
	}

	/** Adds the button, unless it is already there. */
	public void createView(Context context) {
		// A second create while the button exists does nothing, so there is at most one window.
		if (smallWindow != null) {
			return;
		}
		smallWindow = new TextView(context.getApplicationContext());
		smallWindow.setText(EfunResourceUtil.findStringByName(context, "efun_float_button"));
		smallWindow.setTextColor(Color.WHITE);
		smallWindow.setBackgroundColor(0xFFFF8800);
		smallWindow.setGravity(Gravity.CENTER);
		smallWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it may be set before or after createView.
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		// The window is 120 by 120 pixels. From API 26 the overlay type replaces the phone type,
		// and being not focusable leaves key input with the game.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(120, 120,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.addView(smallWindow, params);
	}

	public void setOnSingleClickListener(OnSingleClickListener listener) {
		this.listener = listener;
	}

	public void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			windowManager.removeView(smallWindow);
			// Clearing the field lets the next createView add a new button.
			smallWindow = null;
		}
	}

	public void HiddenSmallWindow() {
		if (smallWindow != null) {
			smallWindow.setVisibility(View.GONE);
		}
	}

	public void VisibilitySmallWindow() {
		if (smallWindow != null) {
			smallWindow.setVisibility(View.VISIBLE);
		}
	}
}
