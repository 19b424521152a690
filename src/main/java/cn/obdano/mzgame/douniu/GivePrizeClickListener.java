/*
 * Click handler for one player's give-prize button. It is built with the target id, our own id,
 * the info dialog and the count label, so each click sends whatever count the label shows at that
 * moment.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Give-prize button of the player info dialog: gives the count the slider shows. Our own info
 * (the same id) has the disabled art and gives nothing.
 */
final class GivePrizeClickListener implements View.OnClickListener
{
	final GameActivity activity;

	private final int targetId;

	private final int myId;

	private final Dialog dialog;

	private final TextView countText;

	GivePrizeClickListener(GameActivity activity, int targetId, int myId, Dialog dialog, TextView countText)
	{
		this.activity = activity;
		this.targetId = targetId;
		this.myId = myId;
		this.dialog = dialog;
		this.countText = countText;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		if (targetId != myId)
		{
			dialog.dismiss();
			// The label's text must parse as an int; for example "3" sends a count of 3.
			int count = Integer.valueOf(countText.getText().toString());
			GameActivity.sendGift(activity, targetId, myId, count);
		}
	}
}
