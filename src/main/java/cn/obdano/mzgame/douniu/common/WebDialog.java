/*
 * Shows a URL in a fullscreen, untitled dialog holding a JavaScript-enabled WebView, sized to the
 * full screen height and 80% of its width. onCreate inflates the layout, starts the load, attaches
 * a WebPageClient, and wires the close button to a DismissListener while keeping it invisible. The
 * client makes the button visible once a page finishes and dismisses the dialog on a load error.
 * closeButton is package-visible so the client can reach it.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obdano.mzgame.douniu.R;

public final class WebDialog extends Dialog {
    static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Activity activity;
    private String url;
    private WebView webView;
    ImageView closeButton;

    public WebDialog(Activity activity, String url) {
        super(activity, R.style.ContentOverlay);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The window flag and the no-title feature are set before super.onCreate and
        // setContentView, because Android requires window features to be requested before content
        // is added.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_password_view);
        webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebPageClient(this, (byte) 0));
        closeButton = (ImageView) this.findViewById(R.id.close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new DismissListener(this));
        closeButton.setImageResource(R.drawable.close_selector);
        // The button stays hidden until WebPageClient.onPageFinished shows it, so it only appears
        // after a page has loaded.
        closeButton.setVisibility(View.INVISIBLE);
        sizeToScreen();
    }

    /**
     * Sizes the dialog to the full screen height and 80% of the screen width.
     */
    private void sizeToScreen() {
        Activity context = activity;
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        wl.height = height;
        // For example, a 1080-pixel-wide display gives a width of 864, with any fraction dropped
        // by the int cast.
        wl.width = (int) (width * 0.80);
        window.setAttributes(wl);
    }
}
