/*
 * Saves the Weibo access token and its expiry as two string entries in a private SharedPreferences
 * file, and reads them back as a two-element array.
 */
package cn.obdano.mzgame.douniu.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper to store access token and expire date to
 * SharedPreferences The store file is under the application private location.
 * 
 */
public final class TokenStore {
	public static String PREFS_NAME = "sina_token_store";

	/**
	 * Save access token and expired time to SharedPreferences
	 * 
	 * @param context
	 *            Application Context
	 * @param token
	 *            access token
	 * @param expires_in
	 *            access token's expired time
	 */
	public static void saveToken(Activity context, String token,
			String expires_in) {

		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("access_token", token);
		editor.putString("expires_in", expires_in);
		// commit writes synchronously, so a loadToken right after sees the new values.
		editor.commit();
	}

	/**
	 * Fetch access token and expired time from SharedPreferences
	 * 
	 * @param context
	 *            Application Context
	 * @return access token and expired time
	 */
	public static String[] loadToken(Activity context) {
		SharedPreferences perf = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Index 0 is the token and index 1 is the expiry; each is null if it was never saved.
		String[] ret = new String[2];
		ret[0] = perf.getString("access_token", null);
		ret[1] = perf.getString("expires_in", null);
		return ret;
	}
}
