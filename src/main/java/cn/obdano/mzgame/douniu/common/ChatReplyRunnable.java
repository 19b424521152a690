/*
 * Builds and posts a chat reply request on whatever thread runs it, pairing an encoded identity
 * header from GameConfig with an encoded form body naming the method, the chat, the content and a
 * color.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ChatReplyRunnable implements Runnable {
	final FriendManager friendManager;
	private final int chatsId;
	private final String content;
	private final int color;
	private final HttpRequest requestSender;
	private final Handler handler;
	
	ChatReplyRunnable(FriendManager friendManager, int chatsId, String content, int color, HttpRequest requestSender, Handler handler) {
        this.friendManager = friendManager;
        this.chatsId = chatsId;
        this.content = content;
        this.color = color;
        this.requestSender = requestSender;
        this.handler = handler;
    }
	
	@Override
	public final void run() {
		try {
			StringBuilder header = new StringBuilder();
			GameConfig cfg = GameConfig.getInstance();
			header.append("UserID=").append(cfg.ownUserId).append("&Accounts=").append(cfg.ownAccount);
			// Header and body are encoded separately with the same xorEncode, so only the body
			// gets the m=api wrapper.
			String encodeHeader = CommonUtils.xorEncode(header.toString());

			StringBuilder postData = new StringBuilder();
			postData.append("Method=").append("game.chats.reply");
			postData.append("&ChatsID=").append(this.chatsId);
			// Content is URL-encoded before the whole body is encoded, so an & or = typed in the
			// text cannot split the form fields.
			postData.append("&Content=").append(CommonUtils.urlEncode(this.content));
			postData.append("&Color=").append(this.color);
			
			String postString = "m=api&input=" + CommonUtils.xorEncode(postData.toString());
			this.requestSender.postData(postString, encodeHeader);
		} catch (Exception e) {
			Message msg = this.handler.obtainMessage(1);
			this.handler.sendMessage(msg);
		}
	}
}
