/*
 * The callbacks a scroll-over list sends to its owner as the user pulls down, pulls up and touches
 * the list.
 */
package cn.obdano.mzgame.douniu;

import android.view.MotionEvent;

public interface ScrollOverListener {
	boolean onPullDown(int scrollY);

	boolean onTouchStart(MotionEvent evt);

	boolean onTouchScroll(MotionEvent evt, int scrollY);

	boolean onPullUp(int scrollY);

	boolean onTouchEnd(MotionEvent evt);
}
