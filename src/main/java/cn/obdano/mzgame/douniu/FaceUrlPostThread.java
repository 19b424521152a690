/*
 * Carries an HttpRequest, the form parameters and a user header into a new thread; after start,
 * run makes exactly one postData call with them and then the thread ends.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Runs the blocking postData call off the UI thread. Any exception is only logged; nothing is
 * reported back to the hall.
 */
final class FaceUrlPostThread extends Thread {
	final GameHallActivity activity;
	
	private final String params;
	private final String userHeader;
	private final HttpRequest loader;
	
	FaceUrlPostThread(final GameHallActivity activity, final HttpRequest loader, final String params, final String userHeader) {
		this.activity = activity;
		this.loader = loader;
		this.params = params;
		this.userHeader = userHeader;
	}

	@Override
	public void run() {
		try {
			this.loader.postData(this.params, this.userHeader);
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}
}
