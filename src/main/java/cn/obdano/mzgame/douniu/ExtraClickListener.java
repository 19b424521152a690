package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Asks the hall to load extra content; the hall plays the button sound.
 */
final class ExtraClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	ExtraClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GameHallActivity.openPayOrSettings(this.activity);
	}

}
