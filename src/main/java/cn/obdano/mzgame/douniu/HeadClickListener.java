/*
 * Click handler bound to one GameHallActivity for the player's head image; what gets shown is left
 * to openUserInfo.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Plays the button sound, then asks the hall to open the user info.
 */
final class HeadClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	HeadClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.openUserInfo();
	}
}
