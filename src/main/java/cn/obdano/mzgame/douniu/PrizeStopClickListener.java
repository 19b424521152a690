/*
 * Binds the shared web stop button behaviour to PrizeActivity and its WebView, adding nothing.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;

/**
 * Stop button of the prize page's WebView, as on the pay page.
 */
final class PrizeStopClickListener extends WebStopClickListener {

	PrizeStopClickListener(PrizeActivity activity, WebView webView) {
		super(activity, webView);
	}
}
