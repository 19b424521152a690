/*
 * Shows a WebView's loading progress on ActivityActivity's progressBar. When progress reaches 100,
 * it sends empty message 1 to the activity's handler.
 */
package cn.obdano.mzgame.douniu;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressListener extends WebChromeClient
{
	final ActivityActivity activity;

	WebProgressListener(ActivityActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		activity.progressBar.setProgress(progress);
		if (progress == 100)
			activity.handler.sendEmptyMessage(1);

		// The superclass is called after the progress bar and handler are updated.
		super.onProgressChanged(view, progress);
	}
}
