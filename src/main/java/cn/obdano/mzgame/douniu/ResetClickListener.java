package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Closes the hall's message dialog, then resets the server connection.
 */
final class ResetClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	ResetClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.messageDialog.dismiss();
		this.activity.serverConnection.disconnect();
	}
}
