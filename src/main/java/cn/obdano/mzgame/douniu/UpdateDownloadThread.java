/*
 * Runs StartActivity.downloadApk off the UI thread for one URL. On any exception it posts message
 * 4 to the activity's handler; on success this thread sends nothing.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

/**
 * 更新安装包下载线程
 */
final class UpdateDownloadThread extends Thread {

	final StartActivity activity;

	private final String url;

	UpdateDownloadThread(final StartActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			StartActivity.downloadApk(this.activity, this.url);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(4);
			this.activity.handler.sendMessage(msg);
		}
	}

}
