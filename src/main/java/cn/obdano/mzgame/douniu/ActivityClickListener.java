/*
 * Opens ActivityActivity from the game hall on a click, after playing the button sound through the
 * shared SoundPlayer instance.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	ActivityClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		Intent intent = new Intent(activity, ActivityActivity.class);
		activity.startActivity(intent);
	}

}
