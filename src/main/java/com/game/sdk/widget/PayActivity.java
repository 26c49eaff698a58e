/*
 * Opens the pay page in a WebView. Every intent extra is copied into the query string, and a sign
 * is added: the MD5 of the game key followed by the extras sorted by name.
 */
package com.game.sdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.application.GameApplication;
import com.game.sdk.http.httplibrary.RequestParams;
import com.game.sdk.util.Constant;
import com.game.sdk.util.HashMapUtil;
import com.game.sdk.util.MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		RequestParams params = new RequestParams();
		// Extras are read with getString, so a non-string extra adds an empty value.
		for (String name : extras.keySet()) {
			pairs.add(new BasicNameValuePair(name, extras.getString(name)));
			params.put(name, extras.getString(name));
		}
		String key = ((GameApplication) getApplication()).getGameParams().getKey();
		// sign is added after the loop and is not among the hashed pairs. E.g. extras
		// cp_order_num=cp-1 and total_fee=600 hash the key followed by
		// "cp_order_num=cp-1&total_fee=600".
		params.put("sign", MD5.getMD5(key + HashMapUtil.sort(pairs)));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// RequestParams.toString supplies the URL-encoded query.
		webView.loadUrl(Constant.PAY + "?" + params);
	}
}
