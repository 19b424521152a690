/*
 * Click handler bound to one GameHallActivity for the hall's back button; all of the leaving is
 * done by exitHall.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Plays the button sound before asking the hall to exit.
 */
final class HallBackClickListener implements View.OnClickListener {

	final GameHallActivity activity;

	HallBackClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		this.activity.exitHall();
	}

}
