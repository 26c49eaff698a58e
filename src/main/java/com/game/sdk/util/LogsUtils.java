package com.game.sdk.util;

/**
 * Logs errors under the fixed tag GameSDK, which the pay test searches.
 */
public class LogsUtils {

	public static void e(String msg) {
		L.e("GameSDK", msg);
	}
}
