/*
 * WebViewClient that sends every link to PrizeActivity.loadUrl and returns true, so the WebView
 * never loads a URL on its own.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of PrizeActivity's page in its own WebView.
 */
final class PrizeWebViewClient extends WebViewClient {

	final PrizeActivity activity;

	PrizeWebViewClient(PrizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.loadUrl(view, url);
		return true;
	}
}
