/*
 * Handler that shows or hides PrizeActivity's progress bar according to the message code. Any
 * other code changes nothing here.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * PrizeActivity's progress handler: message 0 shows the loading bar, 1 hides it.
 */
final class PrizeProgressHandler extends Handler {

	final PrizeActivity activity;

	PrizeProgressHandler(PrizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			break;
		}
		// The base call runs for every code, including 0 and 1.
		super.handleMessage(msg);
	}
}
