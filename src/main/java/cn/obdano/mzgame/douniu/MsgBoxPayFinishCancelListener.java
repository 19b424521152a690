/*
 * Cancel button of an mbPayFinish box: it plays the click sound and only cancels the dialog, while
 * the pay button also leaves the activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * MsgBoxPayFinishCancelListener, PayFinish的监听器，用于关闭相关MsgBox
 *
 */
final class MsgBoxPayFinishCancelListener implements View.OnClickListener {
	/**
	 * 相关MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关msgBox
	 */
	MsgBoxPayFinishCancelListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);

		msgBox.dialog.cancel();
	}
}
