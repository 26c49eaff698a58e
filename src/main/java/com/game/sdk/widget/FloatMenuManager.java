/*
 * Process-wide singleton that puts one floating button over an activity's window; tapping the
 * button opens a web dialog on the given URL. The button and the window manager are kept between
 * calls so that hide removes exactly what show added.
 */
package com.game.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class FloatMenuManager {

	private static final FloatMenuManager instance = new FloatMenuManager();
	private WindowManager windowManager;
	private Button button;

	public static FloatMenuManager getInstance() {
		return instance;
	}

	public void showFloatMenu(final Context context, int x, int y, final String url, String text) {
		// Only one button at a time: while one is shown, later calls are ignored, even with a new
		// position, URL or text.
		if (button != null) {
			return;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// x and y are pixel offsets from the window's top-left corner.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = x;
		lp.y = y;
		button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GameWebviewDialog(context, url).show();
			}
		});
		// The context must be an Activity; any other context fails this cast.
		windowManager = ((Activity) context).getWindowManager();
		windowManager.addView(button, lp);
	}

	public void hideFloatMenu() {
		if (button != null) {
			windowManager.removeView(button);
			button = null;
		}
	}
}
