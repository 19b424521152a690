package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.ActivityStack;

final class GameDialogOptionListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	private final boolean confirm;

	GameDialogOptionListener(GameActivity activity, MsgBox dialog, boolean confirm)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
		this.confirm = confirm;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		dialog.dismiss(); // 隐藏对话框

		// When confirm is true, every activity tracked by ActivityStack finishes. When false, only
		// the dialog closes.
		if (confirm)
			ActivityStack.finishAll();
	}
}
