/*
 * Close button handler in the game: it plays the button sound, then calls exitGame with -1.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class GameCloseClickListener implements View.OnClickListener
{
	final GameActivity activity;

	GameCloseClickListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		activity.exitGame(-1);
	}
}
