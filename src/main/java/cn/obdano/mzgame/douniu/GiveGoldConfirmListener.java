/*
 * Confirms a gold gift. It reads the chosen amount from the dialog text, adds it to the friend's
 * displayed gold, updates the friend entry, calls MyFriendAcitivty.giveGold and then dismisses the
 * dialog.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.GiveGoldDialog;

/**
 * GiveGoldConfirmListener，确认赠送金币
 *
 */
final class GiveGoldConfirmListener implements
		View.OnClickListener {
	private final GiveGoldDialog dialog;
	final GiveGoldClickListener parent;

	GiveGoldConfirmListener(GiveGoldClickListener parent, GiveGoldDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(parent.activity);
		// Falls back to the first friend when none has been selected, as DeleteFriendClickListener
		// does.
		if (!parent.activity.friendSelected) {
			parent.activity.friendUserId = parent.activity.friends.get(0)
					.getUid();
			parent.activity.friendNickname = parent.activity.friends.get(0).getNickname();
		}

		// GiveGoldSeekListener writes amountText as the bar's progress times 10.
		int amount = Integer.parseInt(parent.activity.amountText.getText()
				.toString());
		// Example: goldText 500 and amount 30 give 530, which is written back to goldText and to
		// the friend at friendPosition.
		int friendGold = Integer.parseInt(parent.activity.goldText.getText().toString())
				+ amount;
		parent.activity.goldText.setText(friendGold + "");
		parent.activity.friends.get(parent.activity.friendPosition).setBeans(friendGold);

		MyFriendAcitivty.giveGold(parent.activity, amount, parent.activity.friends
				.get(parent.activity.friendPosition).getNickname());

		dialog.dismiss();
	}
}
