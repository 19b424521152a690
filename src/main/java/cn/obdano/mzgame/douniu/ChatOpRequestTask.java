/*
 * Holds the requester, parameters and user header until run, then posts them on whatever thread
 * runs it; every failure, of any kind, turns into the same what 6 with no detail.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Posts one request off the UI thread. Any exception is reported as message 6.
 */
final class ChatOpRequestTask implements Runnable {

	final ChatActivity activity;
	private final HttpRequest requester;
	private final String params;
	private final String xUser;

	ChatOpRequestTask(ChatActivity activity, HttpRequest requester, String params, String xUser) {
		this.activity = activity;
		this.requester = requester;
		this.params = params;
		this.xUser = xUser;
	}

	@Override
	public final void run() {
		try {
			// On success this task sends nothing to the handler.
			this.requester.postData(this.params, this.xUser);
		} catch (Exception ex) {
			// Nothing is retried here. The only sign of failure is message 6 on the activity's
			// handler.
			Message msg = this.activity.handler.obtainMessage(6);
			this.activity.handler.sendMessage(msg);
		}
	}

}
