/*
 * Click handler that plays the button sound and, for another player only, closes the info dialog
 * and passes that player's id to GameActivity.sendFriendRequest.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;

/**
 * Add-friend button of the player info dialog. Our own info (the same id) has the disabled art and
 * asks nothing.
 */
final class AddFriendClickListener implements View.OnClickListener
{
	final GameActivity activity;

	private final int targetId;

	private final int myId;

	private final Dialog dialog;

	AddFriendClickListener(GameActivity activity, int targetId, int myId, Dialog dialog)
	{
		this.activity = activity;
		this.targetId = targetId;
		this.myId = myId;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		// Equal ids mean the dialog shows the player's own info, so the sound plays but the dialog
		// stays open and nothing is sent.
		if (targetId != myId)
		{
			// The dialog is closed before the request goes out.
			dialog.dismiss();
			GameActivity.sendFriendRequest(activity, targetId);
		}
	}
}
