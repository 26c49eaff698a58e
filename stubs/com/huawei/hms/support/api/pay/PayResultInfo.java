// Stand-in for the phone maker's HMS: the result of a payment, signed by the payer.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public String returnCode;
	public String orderID;
	public String amount;
	public String requestId;
	public String time;
	public String sign;
}
