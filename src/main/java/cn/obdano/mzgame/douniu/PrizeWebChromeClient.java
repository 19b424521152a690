/*
 * Reuses the pay page's progress logic, wired to PrizeActivity's handler, so message 1 hides its
 * loading bar.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageButton;

/**
 * Prize page progress, as on the pay page.
 */
final class PrizeWebChromeClient extends PayWebChromeClient {

	PrizeWebChromeClient(PrizeActivity activity, ImageButton stopButton, ImageButton reloadButton) {
		super(activity.handler, stopButton, reloadButton);
	}
}
