/*
 * Base class for request callbacks: it shows a dialog while the request runs and toasts the status
 * code on failure, so subclasses only supply onSuccess.
 */
package com.game.sdk.http.work;

import com.game.sdk.http.progress.DefaultHttpProgress;
import com.game.sdk.util.CommonUtil;

import org.apache.http.Header;

/** Shows the progress while the request runs and tells the player a failure. */
public abstract class ProgressDataCallback<T> implements DataCallback<T> {

	private final DefaultHttpProgress progress;

	public ProgressDataCallback(DefaultHttpProgress progress) {
		this.progress = progress;
	}

	@Override
	public void onStart() {
		progress.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String errorResponse, Exception e) {
		// The toast shows status 0 when no response arrived, e.g. a connect failure. The error
		// body and the exception are not shown.
		CommonUtil.showMessage(progress.getContext(), "网络请求失败(" + statusCode + ")");
	}

	@Override
	public void onFinish() {
		progress.dismiss();
	}
}
