/*
 * Close-button handler that plays the shared button sound through the SoundPlayer singleton, then
 * finishes the message activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class MessageCloseListener implements View.OnClickListener {
	final MessageActivity activity;
	
	MessageCloseListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// 按钮音效
		SoundPlayer.getInstance().playButton(activity);
		
		activity.finish();
	}
}
