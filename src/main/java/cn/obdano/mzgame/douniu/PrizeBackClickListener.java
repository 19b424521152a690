/*
 * Binds the shared web back button behaviour to PrizeActivity and its WebView, adding nothing.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;

/**
 * Back button of the prize page's WebView, as on the pay page.
 */
final class PrizeBackClickListener extends WebBackClickListener {

	PrizeBackClickListener(PrizeActivity activity, WebView webView) {
		super(activity, webView);
	}
}
