/*
 * Typed get and put on the private game_sdk preferences file. The type is picked from the class of
 * the value or default passed in.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
	}

	public static void savePreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Anything other than Boolean or Integer is cast to String, so e.g. a Long throws
			// ClassCastException.
			editor.putString(key, (String) value);
		}
		// apply writes to disk in the background, but the new value can be read back at once.
		editor.apply();
	}

	public static Object getPreference(Context context, String key, Object defValue) {
		SharedPreferences sp = prefs(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		}
		// A null default reaches this branch, so the stored value must be a string or absent.
		return sp.getString(key, (String) defValue);
	}
}
