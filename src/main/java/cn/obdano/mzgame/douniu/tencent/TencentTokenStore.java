/*
 * Saves, reads and wipes a Tencent OAuth token and secret in a private SharedPreferences file;
 * store and fetch agree on the two key names.
 */
package cn.obdano.mzgame.douniu.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.weibo.beans.OAuth;

public class TencentTokenStore {
	
	public static String fileName = "tencent_token_store";
	
	 public static void store(Activity activity,OAuth oauth){
		 SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 Editor editor = settings.edit();
	     editor.putString("oauth_token",oauth.getOauth_token());
	     editor.putString("oauth_token_secret",oauth.getOauth_token_secret());
	     // commit writes synchronously, so a fetch right after store sees the new values.
	     editor.commit();
	 }
	 
	 public static String[] fetch(Activity activity){
		 // Index 0 is the token and index 1 the secret; each is null if nothing was stored.
		 String[] result = new String[2];
		 SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 String oauth_token = settings.getString("oauth_token", null);
		 String oauth_token_secret = settings.getString("oauth_token_secret", null);
		 result[0] = oauth_token;
		 result[1] =oauth_token_secret;
		 return result;
	 }

	 public static void clear(Activity activity){
		 SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 Editor editor = settings.edit();
	     // clear removes every key in the file, not just the two token entries.
	     editor.clear();
	     editor.commit();
	 }
	
}
