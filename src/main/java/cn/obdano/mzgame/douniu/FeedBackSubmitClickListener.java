/*
 * Submit button handler that hands all of the submission work to FeedBackActivity.submitFeedback,
 * and it plays no sound itself.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class FeedBackSubmitClickListener implements android.view.View.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackSubmitClickListener(FeedBackActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		FeedBackActivity.submitFeedback(activity);
	}

}
