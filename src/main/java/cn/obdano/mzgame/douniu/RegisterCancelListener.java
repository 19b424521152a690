/*
 * Closes the registration screen on a tap of the cancel button. The result is RESULT_OK only when
 * the activity's resultOk flag is set.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.view.View;

final class RegisterCancelListener implements View.OnClickListener {

	final RegisterActivity activity;


	RegisterCancelListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(activity);
		// When the flag is clear, no result is set, so the caller gets Android's default
		// RESULT_CANCELED.
		if (activity.resultOk)
			activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
