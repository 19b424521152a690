package cn.obdano.mzgame.douniu;

import android.os.Message;

/**
 * 载入线程
 */
final class StartLoadThread extends Thread {

	final StartActivity activity;

	private final String account;

	StartLoadThread(final StartActivity activity, final String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public final void run() {
		try {
			StartActivity.downloadApk(this.activity, this.account);
		} catch (final Exception e) {
			final Message msg = this.activity.handler.obtainMessage(4);
			this.activity.handler.sendMessage(msg);
		}
	}

}
