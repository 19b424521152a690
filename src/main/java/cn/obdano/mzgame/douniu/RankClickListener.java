/*
 * Plays the button sound and then starts RankActivity from the game hall with an explicit Intent.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class RankClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	RankClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		Intent intent = new Intent(this.activity, RankActivity.class);
		this.activity.startActivity(intent);
	}

}
