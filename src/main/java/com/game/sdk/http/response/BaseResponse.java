package com.game.sdk.http.response;

/**
 * Common envelope of server JSON replies: a numeric state and a message, filled in by Gson.
 */
public class BaseResponse {

	private int state;
	private String msg;

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}
}
