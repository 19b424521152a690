/*
 * WebView callbacks for WebDialog. They log page starts, finishes and redirects, reveal the
 * dialog's close button when a page finishes, dismiss the dialog on a load error, and cancel any
 * load that reports an SSL error.
 */
package cn.obdano.mzgame.douniu.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final WebDialog dialog;

    private WebPageClient(WebDialog webDialog) {
        dialog = webDialog;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    WebPageClient(WebDialog webDialog, byte unused) {
        this(webDialog);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Log.d("webView", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
        dialog.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("webView", "onPageStarted URL: " + url);
        super.onPageStarted(view, url, favicon);

    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("webView", "Redirect URL: " + url);
        // Returning false lets the WebView load every redirect itself.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        dialog.dismiss();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Cancelling refuses the certificate, so the page fails rather than loading.
        sslerrorhandler.cancel();
    }

}
