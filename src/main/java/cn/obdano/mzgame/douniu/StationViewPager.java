/*
 * ViewPager whose touch handling can be turned off with setAutoScroll(false).
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The hall's station pager. Paging by touch is switched off while a page's own scroll view is
 * pressed, so that scrolling the stations does not also turn the page.
 */
final class StationViewPager extends ViewPager {
	private boolean autoScroll = true;

	StationViewPager(Context context) {
		super(context);
	}

	final void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With autoScroll false, neither method reaches ViewPager, so the pager neither intercepts
		// nor consumes touches and its children get them all. The default, true, keeps normal
		// paging.
		return autoScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return autoScroll && super.onTouchEvent(event);
	}
}
