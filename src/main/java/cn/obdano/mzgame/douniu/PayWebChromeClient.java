/*
 * WebChromeClient that mirrors page load progress onto a stop and a reload button. When loading
 * ends, it signals through a Handler. The class is not final and has a constructor that takes the
 * handler directly, so the prize page reuses it with its own handler.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

/**
 * Pay page progress: while a page loads the stop button shows in place of reload; at 100 the
 * loading bar is hidden through the activity's handler (message 1).
 */
class PayWebChromeClient extends WebChromeClient {

	private final Handler handler;
	private final ImageButton stopButton;
	private final ImageButton reloadButton;

	PayWebChromeClient(PayActivity activity, ImageButton stopButton, ImageButton reloadButton) {
		this(activity.handler, stopButton, reloadButton);
	}

	PayWebChromeClient(Handler handler, ImageButton stopButton, ImageButton reloadButton) {
		this.handler = handler;
		this.stopButton = stopButton;
		this.reloadButton = reloadButton;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// The two buttons always show opposite states. For example, progress 40 shows stop and
		// hides reload; progress 100 hides stop, shows reload and sends message 1.
		stopButton.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
		reloadButton.setVisibility(progress < 100 ? View.GONE : View.VISIBLE);
		if (progress == 100)
			handler.sendEmptyMessage(1);
		super.onProgressChanged(view, progress);
	}
}
