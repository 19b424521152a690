/*
 * Pay button of an mbPayFinish box: it plays the click sound, cancels the dialog, opens
 * ShopActivity and finishes the current activity, so going back from the shop skips it.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

/**
 * MsgBoxPayFinishListener, PayFinish按钮的监听器，用于关闭MsgBox和相关活动，并打开商店页面
 *
 */
final class MsgBoxPayFinishListener implements View.OnClickListener {
	/**
	 * 相关MsgBox
	 */
	final MsgBox msgBox;
	
	/**
	 * 构造函数
	 * @param msgBox 相关MsgBox
	 */
	MsgBoxPayFinishListener(MsgBox msgBox) {
		this.msgBox = msgBox;
	}
	
	@Override
	public final void onClick(View view) {
		msgBox.helper.playButton(msgBox.activity);

		msgBox.dialog.cancel();
		Intent intent = new Intent(msgBox.activity, ShopActivity.class);
		msgBox.activity.startActivity(intent);
		msgBox.activity.finish();
	}
}
