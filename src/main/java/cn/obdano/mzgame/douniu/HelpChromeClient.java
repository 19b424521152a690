/*
 * Feeds WebView load progress (0 to 100) into the help activity's progress bar. Each time progress
 * reaches 100, it sends message 1 to the activity's handler.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * HelpChromeClient——HelpActivity的WebChromeClient。
 */
final class HelpChromeClient extends WebChromeClient {
    final HelpActivity activity;

    HelpChromeClient(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    public final void onProgressChanged(WebView webview, int i) {
        activity.progressBar.setProgress(i);
        if (i == 100) {
            activity.handler.sendEmptyMessage(1);
        }
        super.onProgressChanged(webview, i);
    }
}
