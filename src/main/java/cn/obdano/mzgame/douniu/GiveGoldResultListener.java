/*
 * Callback tied to one gift. The friend's nickname and the amount are captured at creation, and
 * the reply text of either outcome is shown as a toast.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.TextCallback;

/**
 * Outcome of giving gold: a success takes the amount off the player's own gold; a failure takes
 * back the amount already added to the friend's gold on screen.
 */
final class GiveGoldResultListener implements TextCallback {
	final MyFriendAcitivty activity;
	private final String nickname;
	private final int amount;

	GiveGoldResultListener(MyFriendAcitivty activity, String nickname, int amount) {
		this.activity = activity;
		this.nickname = nickname;
		this.amount = amount;
	}

	@Override
	public final void onSuccess(String text) {
		// Only the in-memory GameConfig gold changes; for example 1000 gold and a gift of 200
		// leave 800.
		GameConfig.getInstance().gold -= amount;
		new MsgBox(activity, text + ": " + nickname + " +" + amount, MsgBoxType.mbPrompt).showToast();
	}

	@Override
	public final void onFailure(String text) {
		// Reads friendPosition when the reply arrives, so it must still point at the friend the
		// gift went to.
		FriendItem friend = activity.friends.get(activity.friendPosition);
		friend.setBeans(friend.getBeans() - amount);
		activity.goldText.setText(friend.getBeans() + "");
		new MsgBox(activity, text, MsgBoxType.mbPrompt).showToast();
	}
}
