/*
 * Cancel button of an mbOkCancel box: it plays the click sound through the box's SoundPlayer and
 * cancels its dialog, leaving the activity open.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * MsgBoxCancelListener，取消按钮对应的监听器，触发后关闭相应的MsgBox
 *
 */
final class MsgBoxCancelListener implements View.OnClickListener {
	/**
	 * 相应的MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相应的MsgBox
	 */
	MsgBoxCancelListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);
		msgBox.dialog.cancel();
	}
}
