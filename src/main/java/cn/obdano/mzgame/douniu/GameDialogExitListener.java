package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameDialogExitListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameDialogExitListener(GameActivity activity, MsgBox dialog)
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
		// Dismiss first, then exitGame(-1). The message box's OK and negative buttons do the same.
		activity.exitGame(-1);
	}
}
