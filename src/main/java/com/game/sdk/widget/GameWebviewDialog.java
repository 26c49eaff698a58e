package com.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog whose whole content is a WebView loading the given URL; the plain WebViewClient keeps
 * link navigation inside the view.
 */
public class GameWebviewDialog extends Dialog {

	public GameWebviewDialog(Context context, String url) {
		super(context);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(url);
	}
}
