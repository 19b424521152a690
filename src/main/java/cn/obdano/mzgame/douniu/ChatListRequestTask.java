package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ChatListRequestTask implements Runnable {

	final ChatActivity activity;

	private final String url;

	private final String params;

	private final HttpRequest request;

	ChatListRequestTask(final ChatActivity activity, final HttpRequest request,
			final String url, final String params) {
		this.activity = activity;
		this.request = request;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			this.request.postData(this.url, this.params);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(6);
			this.activity.handler.sendMessage(msg);
		}
	}

}
