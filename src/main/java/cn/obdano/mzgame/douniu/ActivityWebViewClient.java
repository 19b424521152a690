/*
 * Sends every link the web view would follow to ActivityActivity.loadPage, so page changes go
 * through that method instead of the view.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActivityWebViewClient extends WebViewClient {
    final ActivityActivity activity;

    ActivityWebViewClient(ActivityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        activity.loadPage(webview, s);
        // Returning true marks the URL as handled, so the WebView never loads it on its own.
        return true;
    }
}
