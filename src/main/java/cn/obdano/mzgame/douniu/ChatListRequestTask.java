/*
 * Runnable that posts a chat list request with the given parameters and user header on whatever
 * thread runs it; on any exception it sends what 6 to the chat screen's handler, which shows the
 * network error box.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ChatListRequestTask implements Runnable {

	final ChatActivity activity;

	private final String params;

	private final String xUser;

	private final HttpRequest request;

	ChatListRequestTask(final ChatActivity activity, final HttpRequest request,
			final String params, final String xUser) {
		this.activity = activity;
		this.request = request;
		this.params = params;
		this.xUser = xUser;
	}

	@Override
	public final void run() {
		try {
			// Nothing is sent to the handler on success from here.
			this.request.postData(this.params, this.xUser);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(6);
			this.activity.handler.sendMessage(msg);
		}
	}

}
