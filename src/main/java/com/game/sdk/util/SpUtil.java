package com.game.sdk.util;

import android.content.Context;

/**
 * String-only shortcuts over SharedPreferenceUtil; a missing key reads as the empty string.
 */
public class SpUtil {

	public static void setData(Context context, String key, String value) {
		SharedPreferenceUtil.savePreference(context, key, value);
	}

	public static String getData(Context context, String key) {
		return (String) SharedPreferenceUtil.getPreference(context, key, "");
	}
}
