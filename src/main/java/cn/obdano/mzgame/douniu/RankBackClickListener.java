/*
 * Click handler for the rank page's back button: it plays the sound, dismisses any loading dialog,
 * then finishes the activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class RankBackClickListener implements View.OnClickListener {

	final RankActivity activity;
	
	RankBackClickListener(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		// The dialog is dismissed first, if present, so it does not outlive the finishing
		// activity.
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}

		this.activity.finish();
	}

}
