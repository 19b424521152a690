/*
 * Redraws the GifView on the handler's thread whenever AnimationThread posts a message.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新视图
 */
final class InvalidateHandler extends Handler {

	final GifView v;
	
	InvalidateHandler(GifView v) {
		this.v = v;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		v.invalidate();
	}
}
