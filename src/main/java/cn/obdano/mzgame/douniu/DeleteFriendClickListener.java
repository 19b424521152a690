/*
 * Plays the button sound, then asks the activity to show a delete confirmation that names the
 * chosen friend.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * DeleteFriendClickListener，弹出删除好友的确认对话框
 *
 */
final class DeleteFriendClickListener implements View.OnClickListener {
	final MyFriendAcitivty activity;

	/** 构造函数 */
	DeleteFriendClickListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);

		// With no friend selected yet, the first entry of friends becomes the target, so friends
		// must not be empty when this runs.
		if (!activity.friendSelected) {
			activity.friendUserId = activity.friends.get(0).getUid();
			activity.friendNickname = activity.friends.get(0).getNickname();
		}
		String title = "\u4f60\u786e\u5b9a\u8981\u5c06\u597d\u53cb   \u201d" + activity.friendNickname + "\u201c   \u5220\u9664\u5417\uff1f";
		activity.showMessageDialog(title);
	}
}
