/*
 * OK button of an mbOk box: it plays the click sound and cancels the dialog, and the activity
 * stays open.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * MsgBoxOkListener，OK按钮对于的监听器，关闭自身
 *
 */
final class MsgBoxOkListener implements View.OnClickListener {
	/**
	 * 相关MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关MsgBox
	 */
	MsgBoxOkListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);
		msgBox.dialog.cancel();
	}
}
