/*
 * Close button for the friend list: it plays the button sound, then finishes the MyFriendAcitivty
 * it holds.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * FriendCloseListener，好友列表，关闭
 * 
 */
final class FriendCloseListener implements View.OnClickListener {
	/** 对应的好友列表*/
	final MyFriendAcitivty activity;

	/** 构造函数 */
	FriendCloseListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);

		activity.finish();
	}
}
