/*
 * Shows or hides ActivityActivity's progress bar from messages: what 0 makes it visible, and what
 * 1 hides it with GONE so it takes no space.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VisibilityHandler extends Handler {
    
    final ActivityActivity activity;

    VisibilityHandler(ActivityActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		// While the current thread is interrupted, the message is skipped and the bar keeps its
		// state.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.progressBar.setVisibility(View.GONE);
				break;
			default:
			}
		}
		
		// Runs for every message, including ignored ones.
		super.handleMessage(msg);
	}
}
