/*
 * Handles message 10, whose payload is a user-info string. The face URL parsed from it is stored
 * in the GameConfig's avatarUrl and loaded into the activity's head image. Other message codes do
 * nothing.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class ContentHandler extends Handler {

	final GameHallActivity activity;
	
	private final GameConfig helper;
	
	ContentHandler(final GameHallActivity activity, final GameConfig helper) {
		this.activity = activity;
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 10:
			// user info carrying the face address
			String userInfo = (String)msg.obj;
			String faceUrl = GameHallActivity.parseFaceUrl(userInfo);
			// A null parse result leaves both the stored URL and the image unchanged.
			if(faceUrl != null) {
				this.helper.avatarUrl = faceUrl;
				this.activity.loadAvatar(activity.headImage, faceUrl);
			}
			break;
		}
	}
	
}
