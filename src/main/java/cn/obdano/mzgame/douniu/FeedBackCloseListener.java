/*
 * Click handler for the feedback screen's close button: it plays the button sound, then finishes
 * the feedback activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackCloseListener(FeedBackActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onClick(View btn)
	{
		SoundPlayer.getInstance().playButton(activity);

		activity.finish();
	}

}
