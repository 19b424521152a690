/*
 * Cancel-button handler for a running APK download: it closes the activity's loading dialog and
 * disconnects the HttpRequest it was built with.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Download的取消按钮监听器。
 */
final class DownloadCancelListener implements View.OnClickListener {
	/** 对应的请求 */
	private final HttpRequest request;
	
	/** 对应的活动 */
	final MoreGameActivity activity;
	
	/** 构造函数 */
	DownloadCancelListener(MoreGameActivity activity, HttpRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public final void onClick(View view) {
		SoundPlayer.getInstance().playButton(activity);

		activity.loadingDialog.cancel();
		request.disconnect();
	}
}
