/*
 * Plays the button sound and finishes the given Activity. The class is not final, so the prize
 * page's close button extends it.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.view.View;

/**
 * Close button of the pay page: click sound, then finish.
 */
class PayCloseClickListener implements View.OnClickListener {

	final Activity activity;

	PayCloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		activity.finish();
	}
}
