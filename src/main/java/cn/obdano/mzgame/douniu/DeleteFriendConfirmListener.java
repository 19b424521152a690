/*
 * Confirm button of the delete dialog: calls MyFriendAcitivty.deleteFriend and closes
 * activity.dialog once that call returns, without waiting for the server outcome.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * DeleteFriendConfirmListener，执行deleteFriend后关闭对话框
 *
 */
final class DeleteFriendConfirmListener implements View.OnClickListener {
	final MyFriendAcitivty activity;

	/** 构造函数 */
	DeleteFriendConfirmListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MyFriendAcitivty.deleteFriend(activity);
		activity.dialog.dismiss();
	}
}
