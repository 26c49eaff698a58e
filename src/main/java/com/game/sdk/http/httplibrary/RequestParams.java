/*
 * Ordered name/value pairs that are serialized into a UTF-8 form body or query string.
 */
package com.game.sdk.http.httplibrary;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	/**
	 * LinkedHashMap keeps insertion order, so pairs come out in the order they were put; putting a
	 * name again replaces its value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		// Null becomes empty so encoding never sees null, e.g. put("a", null) gives a=.
		params.put(name, value == null ? "" : value);
	}

	/** The params as a UTF-8 form body: name=value&... */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// URLEncoder escapes & and = and turns spaces into +, so a value cannot split a pair.
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
