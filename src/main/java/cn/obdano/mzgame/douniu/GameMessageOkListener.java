/*
 * OK button of a game message box: plays the button sound, closes the box and leaves the game with
 * exit code -1.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameMessageOkListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameMessageOkListener(GameActivity activity, MsgBox dialog)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		dialog.dismiss(); // 隐藏对话框

		// Same steps as the exit button: dismiss the dialog, then exitGame(-1).
		activity.exitGame(-1);
	}
}
