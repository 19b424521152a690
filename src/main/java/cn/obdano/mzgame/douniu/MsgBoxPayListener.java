/*
 * Pay button of an mbPayNo box: it plays the click sound, cancels the dialog and opens
 * ShopActivity, keeping the current activity on the back stack, unlike MsgBoxPayFinishListener.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

/**
 * MsgBoxPayListener, PayNo支付按钮的监听器，用于关闭MsgBox，并打开商店页面
 *
 */
final class MsgBoxPayListener implements View.OnClickListener {
	/**
	 * 相关的MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关的MsgBox
	 */
	MsgBoxPayListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);

		msgBox.dialog.cancel();
		Intent intent = new Intent(msgBox.activity, ShopActivity.class);
		msgBox.activity.startActivity(intent);
	}
}
