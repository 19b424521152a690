/*
 * Plays the button sound and then starts GameSettingActivity from the game hall with an explicit
 * Intent.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class GameSettingClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	GameSettingClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		Intent intent = new Intent(activity, GameSettingActivity.class);
		activity.startActivity(intent);
	}

}
