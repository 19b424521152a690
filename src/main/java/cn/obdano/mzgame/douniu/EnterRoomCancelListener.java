/*
 * Cancel button of the hall's message dialog: the click sound plays first, then the dialog closes
 * and serverConnection is disconnected, in that order.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Closes the hall's message dialog, then resets the server connection.
 */
final class EnterRoomCancelListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	EnterRoomCancelListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.messageDialog.dismiss();
		this.activity.serverConnection.disconnect();
	}
}
