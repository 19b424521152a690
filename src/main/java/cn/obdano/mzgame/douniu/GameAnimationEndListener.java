/*
 * Animation listener that reacts only when an animation ends, setting the game activity's
 * messageIdle flag to true. Start and repeat events are ignored.
 */
package cn.obdano.mzgame.douniu;

import android.view.animation.Animation;

final class GameAnimationEndListener implements Animation.AnimationListener
{
	final GameActivity activity;

	GameAnimationEndListener(GameActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation arg0)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation arg0)
	{
	}

	@Override
	public final void onAnimationEnd(Animation arg0)
	{
		activity.messageIdle = true;
	}

}
