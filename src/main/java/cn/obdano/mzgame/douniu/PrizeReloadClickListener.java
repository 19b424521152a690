/*
 * Binds the shared web reload button behaviour to PrizeActivity and its WebView, adding nothing.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;

/**
 * Reload button of the prize page's WebView, as on the pay page.
 */
final class PrizeReloadClickListener extends WebReloadClickListener {

	PrizeReloadClickListener(PrizeActivity activity, WebView webView) {
		super(activity, webView);
	}
}
