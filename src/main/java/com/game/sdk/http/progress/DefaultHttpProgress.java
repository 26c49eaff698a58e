package com.game.sdk.http.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog whose message is set when it is built; ProgressDataCallback shows it and
 * dismisses it around a request.
 */
public class DefaultHttpProgress extends ProgressDialog {

	public DefaultHttpProgress(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
