/*
 * Runnable that posts the friend-delete API call. The auth string carries the logged-in player's
 * ID and account from GameConfig. The encoded input also carries the userId given to the
 * constructor, which is a separate value from the one in the auth string.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Intent task to delete a friend by sending an http request
 * 
 *
 */
final class FriendDeleteTask implements Runnable {
	final FriendManager controller;
	private final int userId;
	private final int friendId;
	private final HttpRequest request;
	private final Handler handler;

	FriendDeleteTask(FriendManager friendmanager, int userId, int friendId,
			HttpRequest httprequest, Handler replyHandler) {
		controller = friendmanager;
		this.userId = userId;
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
			String restStr = "Method=game.friend.del&UserID=" + userId
			+ "&FriendID=" + friendId;
			restStr = "m=api&input=" + CommonUtils.xorEncode(restStr);
			request.postData(restStr, authStr);

		} catch (Exception e) {
			// Any failure to build or post the request becomes a what-1 message for the paired
			// delete handler.
			Message message = handler.obtainMessage(1);
			this.handler.sendMessage(message);
		}
		
	}
}
