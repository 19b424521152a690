/*
 * Confirm button of the game's exit box: closes the given MsgBox first, then leaves the game
 * through exitGame.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameExitConfirmListener implements View.OnClickListener
{
	final GameActivity activity;

	private final MsgBox dialog;

	GameExitConfirmListener(GameActivity activity, MsgBox dialog)
	{
		super();

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();

		// Exits with code 1, while the other exit buttons pass -1. No click sound plays.
		activity.exitGame(1);
	}
}
