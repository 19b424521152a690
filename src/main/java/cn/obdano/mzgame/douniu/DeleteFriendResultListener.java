/*
 * Callback of the delete request; both outcomes show the reply text as a toast, and only success
 * changes the screen state.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.TextCallback;

/**
 * Shows the outcome of a delete as a prompt; after a success the selection is reset to the first
 * friend and the list is loaded again.
 */
final class DeleteFriendResultListener implements TextCallback {
	final MyFriendAcitivty activity;

	DeleteFriendResultListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String text) {
		new MsgBox(activity, text, MsgBoxType.mbPrompt).showToast();
		// Clearing the selection and setting the position to 0 keeps them from pointing at the
		// removed row before the new list arrives.
		activity.friendSelected = false;
		activity.friendPosition = 0;
		// The reload goes through a new FriendListLoadCallback, which redraws the panel from the
		// first friend.
		FriendManager.getInstance().loadFriends(new FriendListLoadCallback(activity));
	}

	@Override
	public final void onFailure(String text) {
		new MsgBox(activity, text, MsgBoxType.mbPrompt).showToast();
	}
}
