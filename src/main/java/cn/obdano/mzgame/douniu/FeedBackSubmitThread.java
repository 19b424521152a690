/*
 * Background thread that posts the feedback parameters and the xUser value through the activity's
 * feedbackRequest.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

final class FeedBackSubmitThread extends Thread
{
	final FeedBackActivity activity;

	private final String params;

	private final String xUser;

	FeedBackSubmitThread(FeedBackActivity activity, String params, String xUser)
	{
		super();

		this.activity = activity;
		this.params = params;
		this.xUser = xUser;
	}

	@Override
	public final void run()
	{
		Message message;

		try
		{
			activity.feedbackRequest.postData(params, xUser);
		}
		catch (Exception e)
		{
			// Any exception sends message 2 to resultHandler. A normal return sends nothing from
			// this thread.
			message = activity.resultHandler.obtainMessage(2);

			activity.resultHandler.sendMessage(message);
		}
	}
}
