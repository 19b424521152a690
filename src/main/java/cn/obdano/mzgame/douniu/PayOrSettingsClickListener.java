/*
 * Click handler that passes each tap to GameHallActivity.openPayOrSettings with the activity given
 * at construction, and does nothing else itself.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Asks the hall to open the settings or the shop, by platform; the hall plays the button sound.
 */
final class PayOrSettingsClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	PayOrSettingsClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GameHallActivity.openPayOrSettings(this.activity);
	}

}
