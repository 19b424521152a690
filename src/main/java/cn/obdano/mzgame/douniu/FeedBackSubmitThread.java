package cn.obdano.mzgame.douniu;

import android.os.Message;

final class FeedBackSubmitThread extends Thread
{
	final FeedBackActivity activity;

	private final String content;

	private final String contact;

	FeedBackSubmitThread(FeedBackActivity activity, String content, String contact)
	{
		super();

		this.activity = activity;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public final void run()
	{
		Message message;

		// Runs on its own thread. Only an exception is reported, as message 2; a normal return
		// sends nothing from here.
		try
		{
			activity.feedbackRequest.postData(content, contact);
		}
		catch (Exception e)
		{
			message = activity.resultHandler.obtainMessage(2);

			activity.resultHandler.sendMessage(message);
		}
	}
}
