/*
 * Reports the outcome of posting a chat reply to a TextCallback, closing the loading dialog first
 * so it goes away on every message, including what values the switch ignores.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.MsgBox;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatReplyHandler extends Handler {
	final FriendManager friendManager;
	private final MsgBox loadingDialog;
	private final TextCallback resultCallback;

	ChatReplyHandler(FriendManager friendManager, MsgBox loadingDialog, TextCallback resultCallback) {
		this.friendManager = friendManager;
		this.loadingDialog = loadingDialog;
		this.resultCallback = resultCallback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		this.loadingDialog.dismiss();

		switch (msg.what) {
		case 1:
			this.resultCallback.onFailure("网络连接失败，请检查网络设置！");
			break;
		case 2:
			String results = (String) msg.obj;

			// With what 2 and a null reply, only the dialog is dismissed and the callback is never
			// called.
			if (results != null) {
				try {
					JSONObject sResult = new JSONObject(results);
					// Only the exact string "1" counts as success; other values forward the
					// server's ErrorMsg, and a missing key lands in the catch.
					String result = sResult.getString("Result");

					if (result.equals("1"))
						this.resultCallback.onSuccess("灌水回复成功");
					else {
						String errorMsg = sResult.getString("ErrorMsg");
						this.resultCallback.onFailure(errorMsg);
					}
				} catch (JSONException e) {
					this.resultCallback.onFailure("灌水回复失败");
				}
			}

			break;
		}
	}
}
