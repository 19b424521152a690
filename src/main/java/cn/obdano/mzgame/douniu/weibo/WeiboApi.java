/*
 * Makes two Weibo REST calls through the shared Weibo instance: one to look up the uid that
 * belongs to an access token, and one to fetch that user's profile. Each returns the raw response
 * text for WeiboUser to parse.
 */
package cn.obdano.mzgame.douniu.weibo;

import android.content.Context;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

public final class WeiboApi {
	private Context context;

	public WeiboApi(Context context) {
		this.context = context;
	}

	/**
	 * The token is sent as an access_token parameter and is also passed in as an AccessToken
	 * object to the request.
	 */
	public final String getUid(String token, AccessToken at) {
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("access_token", token);
		return Weibo
				.getInstance()
				.request(
						context,
						"https://api.weibo.com/2/account/get_uid.json",
						parameters, "GET", at);
	}

	/**
	 * Asks users/show for the profile of the given uid, authorized by the token.
	 */
	public final String getUserInfo(String token, AccessToken accesstoken, String uid) {
		WeiboParameters weiboparameters = new WeiboParameters();
		weiboparameters.add("access_token", token);
		weiboparameters.add("uid", uid);
		return Weibo.getInstance().request(context,
				"https://api.weibo.com/2/users/show.json", weiboparameters,
				"GET", accesstoken);
	}
}
