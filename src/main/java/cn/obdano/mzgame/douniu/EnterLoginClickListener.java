/*
 * Click handler that plays the button sound, opens LoginActivity and finishes the guide screen, so
 * back does not return to it.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

/**
 * 引导页最后一页的进入按钮：打开登录界面并关闭引导页。
 */
final class EnterLoginClickListener implements View.OnClickListener {

	final NewFeaturesActivity activity;

	EnterLoginClickListener(final NewFeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
		this.activity.finish();
	}

}
