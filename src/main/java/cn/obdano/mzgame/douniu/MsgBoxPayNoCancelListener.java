/*
 * Cancel button of an mbPayNo box: it plays the click sound and cancels the dialog, with no
 * navigation.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * MsgBoxPayNoCancelListener，PayNo取消按钮的监听器，关闭相关MsgBox
 *
 */
final class MsgBoxPayNoCancelListener implements View.OnClickListener {
	/**
	 * 相关MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关MsgBox
	 */
	MsgBoxPayNoCancelListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);

		msgBox.dialog.cancel();
	}
}
