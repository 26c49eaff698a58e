/*
 * Device and app facts: telephony device id, a hash of build fields, package name, manifest
 * channel, Android id, a stored random install id, model, OS version, and the current Wi-Fi name
 * and IPv4 address. getUUID is the only method that keeps state, in the game_sdk preferences; the
 * rest read platform services directly.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class DevicesUtil {

	/** The device id, or "" where the phone won't say. */
	public static String getIMEI(Context context) {
		// Any exception, such as a missing permission, gives "".
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPUID() {
		// The id is the same on every device with the same build fields, because the name-based
		// UUID is computed only from this concatenated string.
		String s = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT;
		// nameUUIDFromBytes gives a version 3 UUID, which is MD5-based.
		return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public static String getpackageName(Context context) {
		return context.getPackageName();
	}

	/** The channel that the app's manifest gives in its meta-data, or "". */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Any meta-data type is accepted; an integer channel such as 7 comes back as "7".
			Object channel = info.metaData == null ? null : info.metaData.get("channel");
			return channel == null ? "" : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUUID(Context context) {
		// The empty-string default marks the first call. The new id is then saved, so later calls
		// return it until the app's data is cleared.
		String uuid = (String) SharedPreferenceUtil.getPreference(context, "uuid", "");
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			SharedPreferenceUtil.savePreference(context, "uuid", uuid);
		}
		return uuid;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	private static WifiInfo wifi(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
	}

	public static String getWifiName(Context context) {
		// getSSID may return the name wrapped in double quotes.
		return wifi(context).getSSID();
	}

	public static String getWifiIp(Context context) {
		int ip = wifi(context).getIpAddress();
		// The int holds the address low byte first, and shift binds tighter than &, so e.g.
		// 0x0100A8C0 gives 192.168.0.1.
		return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
	}
}
