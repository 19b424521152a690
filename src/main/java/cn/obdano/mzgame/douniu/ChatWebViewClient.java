package cn.obdano.mzgame.douniu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChatWebViewClient extends WebViewClient {
    final ActivityActivity activity;

    ChatWebViewClient(ActivityActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        activity.loadPage(webview, s);
        return true;
    }
}
