package com.game.sdk.http.response;

/**
 * Reply whose data object carries a sign string; Gson fills the fields and there are no setters.
 */
public class HwPayResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String sign;

		public String getSign() {
			return sign;
		}
	}
}
