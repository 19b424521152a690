package cn.obdano.mzgame.douniu;

import android.view.MotionEvent;
import android.view.View;

final class PressTouchListener implements View.OnTouchListener {

	final GameHallActivity activity;
	
	PressTouchListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Auto-scroll pauses while a finger is down and resumes on lift or cancel. Returning false lets the
		// view still handle the touch.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.activity.stationPager.setAutoScroll(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				this.activity.stationPager.setAutoScroll(true);
				break;
		}

		return false;
	}

}
