/*
 * Mirrors the seek bar into the activity's amountText as ten times its progress.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;

/**
 * GiveGoldSeekListener，显示滑动条所选的金币数量（进度的10倍）
 *
 */
final class GiveGoldSeekListener implements SeekBar.OnSeekBarChangeListener {
	final GiveGoldClickListener parent;
	
	GiveGoldSeekListener(GiveGoldClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: progress 7 shows 70. The progress argument carries the same value as
		// seekBar.getProgress() here.
		int amount = seekBar.getProgress() * 10;
		parent.activity.amountText.setText(amount + "");
	}
}
