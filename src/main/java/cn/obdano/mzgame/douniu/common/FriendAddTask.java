/*
 * Runnable that sends the friend-add API call to the server. The player's own user ID and account
 * from GameConfig go into an encoded auth string, and the method name and friend ID go into an
 * encoded input parameter.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Intent task to add a friend by sending an http request
 * 
 *
 */
final class FriendAddTask implements Runnable {
	private final HttpRequest request;
	private final int friendId;
	private final Handler handler;
	final FriendManager controller;

	FriendAddTask(FriendManager friendmanager, int friendId,
			HttpRequest httprequest, Handler replyHandler) {
		controller = friendmanager;
		this.friendId = friendId;
		request = httprequest;
		handler = replyHandler;
	}

	@Override
	public final void run() {
		try {
			GameConfig c = GameConfig.getInstance();
			String authStr = CommonUtils.xorEncode("UserID=" + c.ownUserId
					+ "&Accounts=" + c.ownAccount);
			String restStr = "Method=game.friend.add&FriendID=" + friendId;
			restStr = "m=api&input=" + CommonUtils.xorEncode(restStr);
			request.postData(restStr, authStr);

		} catch (Exception e) {

			// Any exception while building or posting the request becomes a what-1 message, which
			// the paired handler reports as a network failure.
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
	}
}
