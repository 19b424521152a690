/*
 * Reports an add-friend result to a TextCallback: what 1 means the request could not be sent, what
 * 2 carries the server's JSON reply as a String, and other what values are dropped.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class AddFriendHandler extends Handler {
	final FriendManager friendManager;
	private final TextCallback resultCallback;

	AddFriendHandler(FriendManager friendManager, TextCallback resultCallback) {
		this.friendManager = friendManager;
		this.resultCallback = resultCallback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			this.resultCallback.onFailure("网络连接失败，请检查网络设置！");
			break;
		case 2:
			String friendList = (String) msg.obj;

			// A null reply under what 2 ends with no callback at all.
			if (friendList != null) {
				try {
					JSONObject sResult = new JSONObject(friendList);
					// Only the exact string "1" counts as success; a missing Result or ErrorMsg
					// key throws JSONException and falls to the generic failure text.
					String result = sResult.getString("Result");

					if (result.equals("1"))
						this.resultCallback.onSuccess("添加好友成功");
					else {
						String errorMsg = sResult.getString("ErrorMsg");
						this.resultCallback.onFailure(errorMsg);
					}
				} catch (JSONException e) {
					this.resultCallback.onFailure("添加好友失败");
				}
			}

			break;
		}
	}
}
