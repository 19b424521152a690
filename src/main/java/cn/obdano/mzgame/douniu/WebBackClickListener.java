/*
 * Plays the shared button sound and then steps the WebView back one page. With no back history,
 * the click only plays the sound.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * Back button of the pay page's WebView.
 */
class WebBackClickListener implements View.OnClickListener {

	final Activity activity;
	final WebView webView;

	WebBackClickListener(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		if (webView.canGoBack())
			webView.goBack();
	}
}
