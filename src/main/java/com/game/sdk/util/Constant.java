/*
 * Endpoint URLs of the platform server, each one the base URL plus an sdk/ path.
 */
package com.game.sdk.util;

public class Constant {

	/** The platform server; the system property game.sdk.server points it elsewhere. */
	public static final String BASE_URL = System.getProperty("game.sdk.server", "http://localhost:8900/");

	public static final String INIT_SDK = BASE_URL + "sdk/init";
	public static final String CHECK_LOGIN = BASE_URL + "sdk/check_login";
	public static final String LOGIN = BASE_URL + "sdk/login";
	public static final String MAKEORDER = BASE_URL + "sdk/make_order";
	public static final String MAKEPARAM = BASE_URL + "sdk/make_param";
	public static final String PAY = BASE_URL + "sdk/pay";
	public static final String DATA_ACTIVE = BASE_URL + "sdk/data_active";
	public static final String ENTER_DATA = BASE_URL + "sdk/enter_data";
	public static final String LOGIN_CHECK = BASE_URL + "sdk/login_check";
}
