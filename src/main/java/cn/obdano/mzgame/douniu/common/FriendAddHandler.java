/*
 * Turns the outcome of a friend-add request into TextCallback calls on the handler's thread,
 * always closing the progress dialog first. A message with what 1 means the request could not be
 * sent, and what 2 carries the server's JSON reply text in obj.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.MsgBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler to process the friend list result
 * 
 *
 */
final class FriendAddHandler extends Handler {
	private final MsgBox dialog;
	private final TextCallback callback;
	final FriendManager controller;

	FriendAddHandler(FriendManager friendmanager, MsgBox msgbox,
			TextCallback textcallback) {
		super();
		controller = friendmanager;
		dialog = msgbox;
		callback = textcallback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.dismiss();
		switch (msg.what) {
		case 1:
			callback.onFailure("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\uFF01");
			break;
		case 2:
			String result = (String) msg.obj;
			// A what-2 message with null obj produces no callback; only the dialog is dismissed.
			if (result != null)
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("Result");
					// A Result of "1" hands the raw reply text to onSuccess; any other value
					// forwards the server's own ErrorMsg text.
					if (status.equals("1")) {
						callback.onSuccess(result);
					} else {
						String errorStr = jsonobject.getString("ErrorMsg");
						callback.onFailure(errorStr);
					}
				} catch (JSONException e) {
					// Malformed JSON, or a reply missing Result or ErrorMsg, is reported as a
					// fixed failure message.
					callback.onFailure("\u83B7\u53D6\u597D\u53CB\u5931\u8D25");
				}
			break;
		}
	}
}
