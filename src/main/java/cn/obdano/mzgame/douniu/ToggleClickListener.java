package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Toggles the hall's window mode without playing the button sound.
 */
final class ToggleClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	ToggleClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GameHallActivity.showLoginPrizeDialog(this.activity);
	}

}
