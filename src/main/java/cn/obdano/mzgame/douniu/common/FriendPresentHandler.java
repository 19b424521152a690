/*
 * Turns the outcome of a present request into a callback on the thread that created the handler.
 * what 1 becomes the network-failure text. what 2 is parsed as JSON: Result "1" means success, and
 * otherwise ErrorMsg is passed on.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.MsgBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler to process the result of a game.friend.present request
 */
final class FriendPresentHandler extends Handler {
	private final MsgBox dialog;
	private final TextCallback callback;
	final FriendManager controller;

	FriendPresentHandler(FriendManager friendmanager, MsgBox msgbox,
			TextCallback textcallback) {
		super();
		controller = friendmanager;
		dialog = msgbox;
		callback = textcallback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The box is dismissed for every message, including any what other than 1 or 2, which does
		// nothing else.
		dialog.dismiss();
		switch (msg.what) {
		case 1:
			callback.onFailure("网络连接失败，请检查网络设置！");
			break;
		case 2:
			String result = (String) msg.obj;
			// FriendManager sends what 2 only with a non-null body, so for its messages this
			// branch always runs.
			if (result != null) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					if (jsonobject.getString("Result").equals("1")) {
						callback.onSuccess("赠送成功");
					} else {
						callback.onFailure(jsonobject.getString("ErrorMsg"));
					}
				} catch (JSONException e) {
					// Malformed JSON, a missing Result or a missing ErrorMsg all end here with the
					// generic failure text.
					callback.onFailure("赠送失败");
				}
			}
			break;
		}
	}
}
