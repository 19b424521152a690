/*
 * One listener class serves two kinds of notice: closeAll, fixed at construction, picks whether OK
 * only hides the box or also finishes every tracked activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.ActivityStack;

final class GameNoticeOkListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	private final boolean closeAll;

	GameNoticeOkListener(GameActivity activity, MsgBox dialog, boolean closeAll)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
		this.closeAll = closeAll;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);
		dialog.dismiss(); // 隐藏对话框

		// When closeAll is true, every activity tracked by ActivityStack finishes. When false, only
		// the dialog closes.
		if (closeAll)
			ActivityStack.finishAll();
	}
}
