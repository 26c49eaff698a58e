package com.game.sdk.sdk;

/**
 * Single-method result callback; the login dialog passes 200 and the parsed login reply.
 */
public interface SDKCallback<T> {
	void onSuccess(int code, T response);
}
