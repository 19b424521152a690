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
		if (!parent.activity.finished) {
			parent.activity.pageIndex = parent.activity.friends.get(0)
					.getUid();
			parent.activity.keyword = parent.activity.friends.get(0).getNickname();
		}

		int integerPart = Integer.parseInt(parent.activity.titleText.getText()
				.toString());
		int score = Integer.parseInt(parent.activity.goldText.getText().toString())
				+ integerPart;
		parent.activity.goldText.setText(score + "");
		parent.activity.friends.get(parent.activity.offset).setBeans(score);

		MyFriendAcitivty.giveGold(parent.activity, integerPart, parent.activity.friends
				.get(parent.activity.offset).getNickname());

		dialog.dismiss();
	}
}
