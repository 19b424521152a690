/*
 * OK button of an mbOkFinish box: it plays the click sound, cancels the dialog, then finishes the
 * activity that owns the box.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * MsgBoxOkFinishListener，用于OK按钮的监听器，关闭MsgBox和相关的活动
 *
 */
final class MsgBoxOkFinishListener implements View.OnClickListener {
	/**
	 * 相关的MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关的msgBox
	 */
	MsgBoxOkFinishListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);
		msgBox.dialog.cancel();
		msgBox.activity.finish();
	}
}
