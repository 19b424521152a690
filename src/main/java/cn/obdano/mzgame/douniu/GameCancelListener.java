/*
 * Dialog cancel listener for the game activity whose onCancel does nothing, so cancelling the
 * dialog adds no extra step.
 */
package cn.obdano.mzgame.douniu;

import android.content.DialogInterface;

final class GameCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final GameActivity activity;

	GameCancelListener(GameActivity activity)
	{
		super();
		this.activity = activity;

	}

	@Override
	public final void onCancel(DialogInterface arg0)
	{
	}

}
