/*
 * Forwards each touch on the view to the activity's gestureDetector. It returns false, so the
 * view's own touch handling still runs.
 */
package cn.obdano.mzgame.douniu;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

	final GameHallActivity activity;
	
	GestureTouchListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	// 用户轻触触摸屏
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 把触摸事件交给gestureDetector处理
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
