/*
 * Send button handler for the chat dialog. It plays the sound, cancels talkDialog, reads textEdit
 * and sends non-empty text through gameHandler.sendText.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameSendClickListener implements View.OnClickListener
{
	final GameActivity activity;

	GameSendClickListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		SoundPlayer.getInstance().playButton(activity);

		activity.talkDialog.cancel();
		String text = activity.textEdit.getText().toString();
		// Only an exactly empty string is dropped, so text made only of spaces is still sent.
		if (!text.equals(""))
			activity.gameHandler.sendText(text);
	}

}
