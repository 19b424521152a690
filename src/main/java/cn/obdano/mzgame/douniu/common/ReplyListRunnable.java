/*
 * Requests the replies of one chat, selected by ChatsID, ReplyID and Type, posting the encoded
 * identity header and encoded body on the calling thread.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ReplyListRunnable implements Runnable {
	final FriendManager friendManager;
	private final int chatsId;
	private final int replyId;
	private final int type;
	private final HttpRequest requestSender;
	private final Handler handler;
	
	ReplyListRunnable(FriendManager friendManager, int chatsId, int replyId, int type, HttpRequest requestSender, Handler handler) {
		this.friendManager = friendManager;
		this.chatsId = chatsId;
		this.replyId = replyId;
		this.type = type;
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
			postData.append("Method=").append("game.chats.reply.list");
			postData.append("&ChatsID=").append(this.chatsId);
			postData.append("&ReplyID=").append(this.replyId);
			postData.append("&Type=").append(this.type);
			
			String postString = "m=api&input=" + CommonUtils.xorEncode(postData.toString());
			this.requestSender.postData(postString, encodeHeader);
			
			// Logging comes after postData, so a request that throws is never logged; the first
			// log holds the encoded body, the second the plain body.
			Log.i("postData = " ,postString);
			Log.i("GameSDK" ,postData.toString());
		} catch (Exception e) {
			Message msg = this.handler.obtainMessage(1);
			this.handler.sendMessage(msg);
		}
	}
}
