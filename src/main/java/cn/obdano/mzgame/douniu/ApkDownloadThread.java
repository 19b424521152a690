package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * 程序安装包下载线程。
 */
final class ApkDownloadThread extends Thread {
	/** 和下载对应的Http请求 */
	private final HttpRequest request;

	/** 下载的目标地址 */
	private final String url;

	/** 对应活动的消息处理器 */
	final Handler handler;
	
	/** 构造函数。就是简单的初始化变量。 */
	ApkDownloadThread(Handler handler, HttpRequest request, String url) {
		this.handler = handler;
		this.request = request;
		this.url = url;
	}
	
	/** 执行请求 */
	public final void run() {
		try {
			request.postForm(url);
		} catch (Exception ex) {
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}
	}
}
