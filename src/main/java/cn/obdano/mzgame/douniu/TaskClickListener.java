/*
 * Plays the button sound and starts TaskActivity for a result with request code 8. The result then
 * comes back to the hall activity's onActivityResult.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class TaskClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	TaskClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		Intent intent = new Intent(this.activity, TaskActivity.class);
		this.activity.startActivityForResult(intent, 8);
	}

}
