/*
 * Background thread that runs one GET through the given HttpRequest. Any exception is reported to
 * the activity's handler as message 2; on success this thread sends no message.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * 游戏安装包下载线程。
 */
final class MoreGameDownloadThread extends Thread {
	/** 和请求关联的Http请求 */
	private final HttpRequest request;
	
	/** 所在的Activity */
	final MoreGameActivity activity;
	
	/** 构造函数 */
	MoreGameDownloadThread(MoreGameActivity activity, HttpRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	/** 执行请求 */
	public final void run() {
		try {
			request.doGet();
		} catch (Exception ex) {
			Message msg = activity.handler.obtainMessage(2);
			activity.handler.sendMessage(msg);
		}
	}
}
