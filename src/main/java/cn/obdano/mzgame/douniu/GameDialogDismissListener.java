/*
 * Button handler that only dismisses the given message box. It plays no sound and does not touch
 * the game activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameDialogDismissListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameDialogDismissListener(GameActivity activity, MsgBox dialog)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
