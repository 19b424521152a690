/*
 * Reads a JSON reply whose "data" object carries openid, nick, sex and head into four strings. The
 * strings are exposed through getters, and setters can later replace them.
 */
package cn.obdano.mzgame.douniu.tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentUserInfo {

	private String mUid;
	private String mNickName;
	private String mFaceUrl;
	private String mGender;
	
	/**
	 * Null input leaves all four fields null. Keys are read in order, so a missing "sex" leaves
	 * uid and nickname set but gender and face URL null.
	 */
	public TencentUserInfo(String userInfo) {
		if(userInfo != null) {
			try {
				// With org.json, a missing or non-object "data" throws JSONException at this
				// point, so all four fields stay null.
				JSONObject jsonObject = new JSONObject(userInfo).getJSONObject("data");
				if(jsonObject != null) {
					mUid = jsonObject.getString("openid");
					mNickName = jsonObject.getString("nick");
					mGender = jsonObject.getString("sex");
					mFaceUrl = jsonObject.getString("head");
				}
			} catch (JSONException e) {
				// Parse errors are only printed, and the object is still built.
				e.printStackTrace();
			}
		}
	}
	
	public String getFaceUrl() {
		return mFaceUrl;
	}

	public String getGender() {
		return mGender;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getUid() {
		return mUid;
	}

	public void setFaceUrl(String mFaceUrl) {
		this.mFaceUrl = mFaceUrl;
	}

	public void setGender(String mGender) {
		this.mGender = mGender;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public void setUid(String mUid) {
		this.mUid = mUid;
	}
}
