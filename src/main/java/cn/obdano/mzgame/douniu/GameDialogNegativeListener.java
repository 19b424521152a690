package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameDialogNegativeListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameDialogNegativeListener(GameActivity activity, MsgBox dialog)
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
		// Dismiss first, then exitGame(-1), the same as the exit and OK buttons.
		activity.exitGame(-1);
	}
}
