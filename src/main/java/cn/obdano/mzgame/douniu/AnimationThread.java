/*
 * Plays a GifView's frames on a background thread. While the view's playing flag holds, it takes
 * the decoder's next frame, stores its image on the view, posts a message to the view's frame
 * handler and sleeps for the frame's delay.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;
import android.os.SystemClock;

/**
 * 动画线程，循环播放帧
 */
final class AnimationThread extends Thread {

	final GifView v;
	
	AnimationThread(GifView v) {
		this.v = v;
	}
	
	@Override
	public final void run() {
		if (v.decoder == null) {
			return;
		}
		while (v.playing) {
			if (!v.stopped) {
				if (v.decoder == null) {
					return;
                }
				final Frame frame = v.decoder.nextFrame();  // 返回下一帧
	            if (frame == null) {
	                return;
	            }
	            v.frameBitmap = frame.image;        // 取得这一帧的图像
	            if (v.frameHandler != null) {
	                final Message msg = v.frameHandler.obtainMessage();
	                v.frameHandler.sendMessage(msg);
	            } else {
	                return;
	            }
	            SystemClock.sleep(frame.delay);   // 线程睡眠
			} else {
				// While paused, it polls every 10 ms so that clearing stopped resumes playback
				// quickly.
				SystemClock.sleep(10);
			}
		}
	}
}
