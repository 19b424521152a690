/*
 * Runnable that asks the server for the friend list. It encodes the player's ID and account as the
 * auth string and sends the list method with a KindID.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Intent task to get friend list by sending an http request
 * 
 *
 */
final class FriendListTask implements Runnable {
	final FriendManager controller;
	private final HttpRequest request;
	private final Handler handler;

	FriendListTask(FriendManager friendmanager,
			HttpRequest httprequest, Handler replyHandler) {
		controller = friendmanager;
		request = httprequest;
		handler = replyHandler;
	}

	@Override
	public final void run() {
		try {
			GameConfig c = GameConfig.getInstance();
			String authStr = CommonUtils.xorEncode("UserID=" + c.ownUserId
					+ "&Accounts=" + c.ownAccount);
			// KindID is AppSettings.appVersion cast to int before it is appended.
			String restStr = "Method=game.friend.list&KindID="
					+ (int) AppSettings.appVersion;
			restStr = "m=api&input=" + CommonUtils.xorEncode(restStr);
			request.postData(restStr, authStr);

		} catch (Exception e) {

			// Any exception is reported to the reply handler as a what-1 message.
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
	}
}
