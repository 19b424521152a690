/*
 * Runs the HttpRequest's doGet on its own thread. A successful call sends nothing here. Any
 * exception is reported by sending message 4 to the activity's messageHandler, so the failure is
 * handled on that handler's thread.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ConnectThread extends Thread {

	final GameHallActivity activity;
	
	private final HttpRequest connector;
	
	ConnectThread(final GameHallActivity activity, final HttpRequest connector) {
		this.activity = activity;
		this.connector = connector;
	}
	
	@Override
	public void run() {
		try {
			this.connector.doGet();
		} catch (Exception e) {
			Message msg = activity.messageHandler.obtainMessage(4);
			activity.messageHandler.sendMessage(msg);
		}
	}

}
