/*
 * Plays the button sound and then starts HelpActivity from the game hall with an explicit Intent.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	HelpClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		Intent intent = new Intent(this.activity, HelpActivity.class);
		this.activity.startActivity(intent);
		
	}

}
