/*
 * On a click, plays the button sound and dismisses the MsgBox. It then connects the activity's
 * serverConnection to the host and port of the RoomInfo supplied at construction.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.RoomInfo;

final class ExchangeClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	private final MsgBox dialog;
	private final RoomInfo item;
	
	ExchangeClickListener(final GameHallActivity activity, final MsgBox dialog, final RoomInfo item) {
		this.activity = activity;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {

		SoundPlayer.getInstance().playButton(this.activity);
		this.dialog.dismiss();
		this.activity.serverConnection.connect(this.item.host, this.item.port);
	}

}
