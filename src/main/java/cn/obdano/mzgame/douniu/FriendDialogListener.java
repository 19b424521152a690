package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * FriendDialogListener，执行loadFriends后关闭对话框
 *
 */
final class FriendDialogListener implements View.OnClickListener {
	final MyFriendAcitivty activity;

	/** 构造函数 */
	FriendDialogListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MyFriendAcitivty.deleteFriend(activity);
		activity.dialog.dismiss();
	}
}
