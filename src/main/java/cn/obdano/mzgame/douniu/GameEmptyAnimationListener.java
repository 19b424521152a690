/*
 * Animation listener whose start, repeat and end callbacks are all empty. Attaching it to a game
 * animation adds no action at any stage.
 */
package cn.obdano.mzgame.douniu;

import android.view.animation.Animation;

final class GameEmptyAnimationListener implements Animation.AnimationListener
{
	final GameActivity activity;

	GameEmptyAnimationListener(GameActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

}
