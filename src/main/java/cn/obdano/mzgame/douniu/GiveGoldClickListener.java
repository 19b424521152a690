/*
 * Opens a GiveGoldDialog and stores its seek bar, amount text and background frame on the
 * activity, where GiveGoldSeekListener and GiveGoldConfirmListener later read them.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.GiveGoldDialog;

/**
 * GiveGoldClickListener，打开赠送金币对话框
 *
 */
final class GiveGoldClickListener implements View.OnClickListener {
	final MyFriendAcitivty activity;

	/** 构造函数 */
	GiveGoldClickListener(MyFriendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		GiveGoldDialog giveGoldDialog = new GiveGoldDialog(activity);
		giveGoldDialog.show();
		activity.seekBar = (SeekBar) giveGoldDialog.findViewById(R.id.seekbar);
		activity.amountText = (TextView) giveGoldDialog.findViewById(R.id.count);
		activity.contentFrame = (FrameLayout) giveGoldDialog.findViewById(R.id.givegoldbg);
		activity.seekBar.setOnSeekBarChangeListener(new GiveGoldSeekListener(this));

		// Tapping the dialog's background frame, not a button, confirms the gift.
		activity.contentFrame.setOnClickListener(new GiveGoldConfirmListener(this, giveGoldDialog));		
	}	
}
