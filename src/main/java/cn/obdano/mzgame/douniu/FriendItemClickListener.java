/*
 * Reaches the friend screen through the FriendListLoadCallback that created it, and on a tap
 * copies the row's index, id and nickname into the activity's selection fields before updating the
 * detail panel.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped friend for the give and delete buttons and shows their gold and bull title.
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendListLoadCallback callback;

	FriendItemClickListener(FriendListLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFriendAcitivty activity = callback.activity;
		// position indexes activity.friends directly, so the list must not have shrunk since the
		// rows were laid out.
		FriendItem friend = activity.friends.get(position);
		activity.friendPosition = position;
		activity.friendUserId = friend.getUid();
		activity.friendNickname = friend.getNickname();
		MyFriendAcitivty.markFriendSelected(activity);
		activity.goldText.setText(friend.getBeans() + "");
		// A new BullNames is made per tap to turn the level into its title text.
		activity.scoreText.setText(new BullNames().getBullName(friend.getLevel()));
	}
}
