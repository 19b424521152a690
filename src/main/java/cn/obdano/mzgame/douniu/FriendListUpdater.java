/*
 * Runnable whose run calls setSelection(0) on the friend list, so it must run on the UI thread.
 */
package cn.obdano.mzgame.douniu;

/**
 * Scrolls the friend list back to its first row after the list was refilled.
 */
final class FriendListUpdater implements Runnable {
	final MyFriendAcitivty activity;

	FriendListUpdater(MyFriendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.friendList.setSelection(0);
	}
}
