/*
 * Cancel button for the shop's loading dialog, in the same order as the rank page: dismiss,
 * disconnect, shutdownNow, reset pending state. A fresh 5-thread pool is then installed so later
 * shop requests can still be submitted.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

import java.util.concurrent.Executors;

final class ShopCancelListener implements View.OnClickListener {

	final ShopActivity activity;

	private final HttpRequest request;

	ShopCancelListener(final ShopActivity activity, final HttpRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.loadingDialog.dismiss();
		this.request.disconnect();
		this.activity.executor.shutdownNow();
		ShopActivity.resetPending(this.activity);
		this.activity.executor = Executors.newFixedThreadPool(5);
	}

}
