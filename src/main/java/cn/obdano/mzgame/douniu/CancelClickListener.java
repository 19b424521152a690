/*
 * Cancel handler for the download dialog. It plays the button sound, cancels the activity's
 * downloadDialog, and then disconnects the HttpRequest passed in at construction.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class CancelClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	private final HttpRequest action;
	
	CancelClickListener(final GameHallActivity activity, final HttpRequest action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.downloadDialog.cancel();
		
		this.action.disconnect();
	}
}
