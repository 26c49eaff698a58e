/*
 * Small helpers: a short toast, and reading back the account JSON that the login dialog writes to
 * external storage.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.game.sdk.entity.Account;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class CommonUtil {

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** The account that the login dialog kept in shared storage under name, or null. */
	public static Account getLastLoginAccount(String name) {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// A missing file, or a directory with that name, returns null before any read.
		if (!file.isFile()) {
			return null;
		}
		try (Reader reader = new FileReader(file)) {
			// Gson returns null for an empty file. A malformed file throws JsonSyntaxException,
			// which is not an IOException and is not caught here.
			return new Gson().fromJson(reader, Account.class);
		} catch (IOException e) {
			return null;
		}
	}
}
