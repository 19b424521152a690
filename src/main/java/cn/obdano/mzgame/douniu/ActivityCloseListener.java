/*
 * Click handler for the activity screen's close button: it plays the button sound, then finishes
 * the activity it was built with.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener
{
	final ActivityActivity activity;

	ActivityCloseListener(ActivityActivity activity)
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
