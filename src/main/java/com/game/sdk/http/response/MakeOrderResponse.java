package com.game.sdk.http.response;

/**
 * Order creation reply whose data object carries the platform order number, filled in by Gson.
 */
public class MakeOrderResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String pt_order_num;

		public String getPt_order_num() {
			return pt_order_num;
		}
	}
}
