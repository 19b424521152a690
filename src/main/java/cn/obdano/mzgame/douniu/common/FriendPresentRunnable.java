/*
 * Sends a friend present request from the calling thread: the logged-in player's identity from
 * GameConfig goes in an encoded header, and the target user, friend and count go in an encoded
 * form body.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class FriendPresentRunnable implements Runnable {
	final FriendManager friendManager;
	private final int userId;
	private final int friendId;
	private final int count;
	private final HttpRequest requestSender;
	private final Handler handler;

	FriendPresentRunnable(FriendManager friendManager, int userId, int friendId, int count, HttpRequest requestSender, Handler handler) {
		this.friendManager = friendManager;
		this.userId = userId;
		this.friendId = friendId;
		this.count = count;
		this.requestSender = requestSender;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			StringBuilder header = new StringBuilder();
			GameConfig cfg = GameConfig.getInstance();
			header.append("UserID=").append(cfg.ownUserId).append("&Accounts=").append(cfg.ownAccount);
			String encodeHeader = CommonUtils.xorEncode(header.toString());

			StringBuilder postData = new StringBuilder();
			postData.append("Method=").append("game.friend.present");
			// UserID here is the passed userId, which need not match cfg.ownUserId in the header.
			postData.append("&UserID=").append(this.userId);
			postData.append("&FriendID=").append(this.friendId);
			// PropID is always sent as 0; only Count varies per call.
			postData.append("&PropID=").append(0);
			postData.append("&Count=").append(this.count);

			String postString = "m=api&input=" + CommonUtils.xorEncode(postData.toString());
			this.requestSender.postData(postString, encodeHeader);
		} catch (Exception e) {
			Message msg = this.handler.obtainMessage(1);
			this.handler.sendMessage(msg);
		}
	}
}
