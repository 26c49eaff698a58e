/*
 * Builds the canonical string that the login and pay code sign: pairs sorted by name and joined
 * without URL encoding.
 */
package com.game.sdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HashMapUtil {

	/** The pairs sorted by name, joined as name=value with &; a null value counts as empty. */
	public static String sort(List<BasicNameValuePair> params) {
		// Sorting a copy leaves the caller's list order as it was.
		List<BasicNameValuePair> sorted = new ArrayList<BasicNameValuePair>(params);
		Collections.sort(sorted, new Comparator<BasicNameValuePair>() {
			@Override
			public int compare(BasicNameValuePair a, BasicNameValuePair b) {
				// Compares names by UTF-16 code units, so uppercase sorts before lowercase;
				// Collections.sort is stable, so equal names keep their input order. E.g. game_id,
				// user_name, password, package_name gives game_id, package_name, password,
				// user_name.
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : sorted) {
			sb.append(sb.length() > 0 ? "&" : "").append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
		}
		return sb.toString();
	}
}
