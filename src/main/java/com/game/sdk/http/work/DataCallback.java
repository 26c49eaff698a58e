package com.game.sdk.http.work;

import org.apache.http.Header;

/**
 * Request lifecycle hooks. JHttpClient calls onStart on the caller's thread, then onSuccess or
 * onFailure, then onFinish on the main thread.
 */
public interface DataCallback<T> {

	void onStart();

	void onSuccess(int statusCode, Header[] headers, T response);

	void onFailure(int statusCode, Header[] headers, String errorResponse, Exception e);

	void onFinish();
}
