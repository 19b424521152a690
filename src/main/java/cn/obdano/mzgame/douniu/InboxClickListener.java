/*
 * Plays the button sound and then opens MessageActivity from the game hall with an explicit
 * Intent.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class InboxClickListener implements View.OnClickListener {

	final GameHallActivity activity;

	InboxClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

}
