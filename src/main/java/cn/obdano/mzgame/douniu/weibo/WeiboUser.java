/*
 * Holds a Weibo user's id, screen name, gender and avatar URL, filled from the JSON text that
 * WeiboApi returns. parseUid reads the uid reply, and parseUser reads the full profile reply.
 */
package cn.obdano.mzgame.douniu.weibo;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboUser {
	private String uid;
	private String screenName;
	private int gender;
	private String avatarUrl;

	public final String getUid() {
		return uid;
	}

	public final void parseUser(String json) throws JSONException {
		// Null input leaves every field unchanged; a missing key throws JSONException, which can
		// leave earlier fields already set.
		if (json != null) {
			JSONObject jsonobject = new JSONObject(json);
			uid = jsonobject.getString("id");
			screenName = jsonobject.getString("screen_name");
			String genderStr = jsonobject.getString("gender");
			// "m" maps to 1, "f" to 2 and "n" to 0; any other value keeps the previous gender,
			// which starts at 0.
			if (genderStr.equals("m"))
				gender = 1;
			else if (genderStr.equals("f"))
				gender = 2;
			else if (genderStr.equals("n"))
				gender = 0;
			avatarUrl = jsonobject.getString("profile_image_url");
		}
	}

	public final String getScreenName() {
		return screenName;
	}

	/**
	 * The get_uid reply names the field "uid", while the profile reply uses "id".
	 */
	public final void parseUid(String json) throws JSONException {
		if (json != null)
			uid = (new JSONObject(json)).getString("uid");
	}

	public final int getGender() {
		return gender;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}
}
