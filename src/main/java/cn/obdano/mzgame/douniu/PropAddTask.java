/*
 * Sends the "buy prop" request on a background thread. It builds a user query string and a method
 * query string, passes each through CommonUtils.xorEncode, and posts both through an HttpRequest
 * that the caller has already set up. If any exception is thrown, message 4 goes to the shop
 * handler, which ShopMessageHandler shows as a network failure.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.TextHolder;
import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * 购买道具时发送请求 
 */
final class PropAddTask implements Runnable {

	final ShopActivity activity;

	private final TextHolder prop;

	/**
	 * The caller supplies this request already set up, because run only calls postData and never
	 * sets a URL, handler or request id.
	 */
	private final HttpRequest request;

	PropAddTask(final ShopActivity activity, final TextHolder prop,
			final HttpRequest request) {
		this.activity = activity;
		this.prop = prop;
		this.request = request;
	}

	@Override
	public final void run() {
		try {
			final long currentTime = System.currentTimeMillis();
			final int id = this.activity.gameInfo.ownUserId;
			final String userInfo = "UserID=" + id + "&Accounts="
					+ this.activity.gameInfo.ownAccount;
			final String encryptedUser = CommonUtils.xorEncode(userInfo);
			// The cast drops any fraction before the value becomes the KindID text. If appVersion
			// held 3.0, the string would be "3", not "3.0".
			final String appVersion = String.valueOf((int) AppSettings.appVersion);
			final String propId = this.prop.getPropId();
			// Uhash is the MD5 hex of the current time in milliseconds, so each purchase request
			// carries a different hash.
			final String Uhash = Md5Digest.md5Hex(String
					.valueOf(currentTime));
			final String method = "Method=game.user.prop.add&UserID=" + id
					+ "&KindID=" + appVersion + "&PropID=" + propId + "&Uhash="
					+ Uhash;
			final String params = "m=api&input=" + CommonUtils.xorEncode(method);
			this.request.postData(params, encryptedUser);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(4);
			this.activity.handler.sendMessage(msg);
		}
	}

}
