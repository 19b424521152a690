package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped friend for the give and delete buttons and shows their gold and bull title.
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendDetailPanel panel;

	FriendItemClickListener(FriendDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFriendAcitivty activity = panel.activity;
		FriendItem friend = activity.friends.get(position);
		activity.offset = position;
		activity.pageIndex = friend.getUid();
		activity.keyword = friend.getNickname();
		MyFriendAcitivty.markFinished(activity);
		activity.goldText.setText(friend.getBeans() + "");
		activity.scoreText.setText(new BullNames().getBullName(friend.getLevel()));
	}
}
