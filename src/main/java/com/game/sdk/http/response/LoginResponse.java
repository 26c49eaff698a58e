package com.game.sdk.http.response;

/**
 * Login reply. data.uid is the account id that the login dialog stores and passes on.
 */
public class LoginResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String uid;

		public String getUid() {
			return uid;
		}
	}
}
