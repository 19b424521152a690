/*
 * Plays the button sound and then starts ChatActivity from the game hall, using an explicit Intent
 * built from the hall activity.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class ChatClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	ChatClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		Intent intent = new Intent(this.activity, ChatActivity.class);
		this.activity.startActivity(intent);
	}

}
