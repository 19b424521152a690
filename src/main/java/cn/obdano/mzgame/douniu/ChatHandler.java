/*
 * Receives the chat screen's request results on the handler's thread; the reply text arrives as a
 * String in msg.obj for what 1 and 2.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

/**
 * Results of the chat screen's own requests: what 1 a post (the post dialog is closed), what 2 a
 * page of the list, what 6 a request that could not be sent. The loading box is closed first.
 */
final class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.dlgMsg != null) {
			// Dismissed for every message, including unknown what values, so the loading box never
			// stays up.
			activity.dlgMsg.dismiss();
		}
		try {
			switch (msg.what) {
			case 1:
				if (activity.curDialog != null) {
					activity.curDialog.dismiss();
				}
				// The post dialog is closed before the result is parsed, so it goes away even if
				// parsing throws.
				ChatActivity.handleAddResult(activity, (String) msg.obj);
				break;
			case 2:
				ChatActivity.handleChatList(activity, (String) msg.obj);
				break;
			case 6:
				MsgBox.show(activity, "网络连接失败，请检查网络设置！", false);
				break;
			}
		} catch (Exception e) {
			// Parse errors are only logged; the user sees no message for them.
			ExceptionLogger.logException(e);
		}
	}
}
