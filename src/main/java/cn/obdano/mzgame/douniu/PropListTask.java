/*
 * Asks the server for the prop list on a background thread. It sends an encoded method of
 * game.prop.get together with the encoded user info to AppSettings.stageUrl, with the activity's
 * handler attached as the place replies go. If an exception is thrown, message 4 is posted
 * instead.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.net.HttpRequest;

/** 获取道具列表信息 */
final class PropListTask implements Runnable {

	final ShopActivity activity;

	PropListTask(final ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			final String userInfo = "UserID=" + this.activity.gameInfo.ownUserId
					+ "&Accounts="
					+ this.activity.gameInfo.ownAccount;
			final String encryptedUser = CommonUtils.xorEncode(userInfo);
			final String url = AppSettings.stageUrl;
			// As in PropAddTask, the version is cast to int before it becomes KindID, so any
			// fractional part is dropped.
			final String appVersion = String.valueOf((int) AppSettings.appVersion);
			final String method = "Method=game.prop.get&KindID=" + appVersion;
			final String encoded = CommonUtils.xorEncode(method);
			final String params = "m=api&input=" + encoded;
			final HttpRequest request = new HttpRequest(this.activity);
			request.setHandler(this.activity.handler);
			request.setUrl(url);
			// This request is tagged with id 5. ScoreQueryTask uses 6 on the same handler.
			request.setRequestId(5);
			request.postData(params, encryptedUser);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(4);
			this.activity.handler.sendMessage(msg);
		}
	}

}
