/*
 * Asks the server for the current user's score on a background thread. It posts the encoded
 * game.user.score.get method and the encoded user info to AppSettings.stageUrl, and replies go to
 * the activity's handler. If an exception is thrown, message 4 is posted instead.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.net.HttpRequest;

/** 查询用户分数信息 */
final class ScoreQueryTask implements Runnable {

	final ShopActivity activity;

	ScoreQueryTask(final ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			final int id = this.activity.gameInfo.ownUserId;
			final String userInfo = "UserID=" + id + "&Accounts="
					+ this.activity.gameInfo.ownAccount;
			final String encryptedUser = CommonUtils.xorEncode(userInfo);
			final String method = "Method=game.user.score.get&UserID=" + id;
			final String encoded = CommonUtils.xorEncode(method);
			final String params = "m=api&input=" + encoded;
			final HttpRequest request = new HttpRequest(this.activity);
			request.setHandler(this.activity.handler);
			request.setUrl(AppSettings.stageUrl);
			// This request is tagged with id 6. PropListTask uses 5 on the same handler.
			request.setRequestId(6);
			request.postData(params, encryptedUser);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(4);
			this.activity.handler.sendMessage(msg);
		}
	}

}
