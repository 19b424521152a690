/*
 * Click handler that forwards each tap to GameHallActivity's static showLoginPrizeDialog, passing
 * the hall it was built with.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Shows the hall's login prize dialog without playing the button sound.
 */
final class LoginPrizeClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	LoginPrizeClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GameHallActivity.showLoginPrizeDialog(this.activity);
	}

}
