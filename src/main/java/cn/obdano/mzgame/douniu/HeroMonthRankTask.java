/*
 * Runnable for RankActivity that posts one key/value pair through the HttpRequest it is given. On
 * success this class sends no message of its own; it reports only failures, to the activity's
 * handler.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Posts one key/value pair off the UI thread. Any exception, not only network errors, becomes
 * message 5.
 */
final class HeroMonthRankTask implements Runnable {

	final RankActivity activity;
	private final HttpRequest requester;
	private final String key;
	private final String value;
	
	HeroMonthRankTask(RankActivity activity, HttpRequest requester, String key, String value) {
		this.activity = activity;
		this.requester = requester;
		this.key = key;
		this.value = value;
	}
	
	@Override
	public final void run() {
		try {
			// Blocks until the request finishes, which is why it must run on a worker thread.
			requester.postData(key, value);
		} catch (Exception ex) {
			// Nothing is retried here. The only sign of failure is message 5 on the activity's
			// handler.
			Message msg = activity.uiHandler.obtainMessage(5);
			// The handler delivers the message on its own thread, so the activity reacts to the
			// failure there.
			activity.uiHandler.sendMessage(msg);
		}
	}

}
