package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Runs the blocking postData call off the UI thread. Any exception is only logged; nothing is
 * reported back to the hall.
 */
final class ResourceLoadThread extends Thread {
	final GameHallActivity activity;
	
	private final String url;
	private final String path;
	private final HttpRequest loader;
	
	ResourceLoadThread(final GameHallActivity activity, final HttpRequest loader, final String url, final String path) {
		this.activity = activity;
		this.loader = loader;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			this.loader.postData(this.url, this.path);
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}
}
