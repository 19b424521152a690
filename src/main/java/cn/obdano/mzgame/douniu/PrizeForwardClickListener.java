/*
 * Binds the shared web forward button behaviour to PrizeActivity and its WebView, adding nothing.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;

/**
 * Forward button of the prize page's WebView, as on the pay page.
 */
final class PrizeForwardClickListener extends WebForwardClickListener {

	PrizeForwardClickListener(PrizeActivity activity, WebView webView) {
		super(activity, webView);
	}
}
