/*
 * Reset button handler for the feedback screen. It plays the button sound, dismisses the loading
 * dialog, disconnects feedbackRequest, then resets the form through
 * FeedBackActivity.resetFeedback.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class FeedBackResetClickListener implements View.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackResetClickListener(FeedBackActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View btn)
	{
		SoundPlayer.getInstance().playButton(activity);

		activity.loadingDialog.dismiss();
		activity.feedbackRequest.disconnect();
		FeedBackActivity.resetFeedback(activity);
	}

}
