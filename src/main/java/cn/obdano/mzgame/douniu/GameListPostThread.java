/*
 * Thread that submits the game list form once with postForm; this class reports only failures, as
 * message what 2 on the handler passed in.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * 游戏列表请求线程。
 */
final class GameListPostThread extends Thread {
	/** 列表请求对应的Http请求 */
	private final HttpRequest request;

	/** 请求的参数 */
	private final String params;

	/** 对应活动的消息处理器 */
	final Handler handler;
	
	/** 构造函数。就是简单的初始化变量。 */
	GameListPostThread(Handler handler, HttpRequest request, String params) {
		this.handler = handler;
		this.request = request;
		this.params = params;
	}
	
	/** 执行请求 */
	public final void run() {
		try {
			request.postForm(params);
		} catch (Exception ex) {
			// Any exception, network or other, becomes the same what 2 with no details attached.
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}
	}
}
