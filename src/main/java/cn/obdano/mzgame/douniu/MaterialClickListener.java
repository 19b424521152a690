/*
 * Click handler that plays the shared button sound and then calls the hall's openUserInfo on the
 * activity fixed at construction.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Same as the head image: button sound, then open user info.
 */
final class MaterialClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	MaterialClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		activity.openUserInfo();
	}
}
