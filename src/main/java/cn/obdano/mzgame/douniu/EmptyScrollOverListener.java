/*
 * A do-nothing ScrollOverListener that returns false from every pull and touch callback. It can be
 * installed wherever a listener is required but no scroll-over behaviour is wanted.
 */
package cn.obdano.mzgame.douniu;

import android.view.MotionEvent;

final class EmptyScrollOverListener implements ScrollOverListener {

	/**
	 * The list view is stored here but none of the callbacks in this class read it.
	 */
	final ScrollOverListView listView;
	
	EmptyScrollOverListener(final ScrollOverListView lv) {
		this.listView = lv;
	}
	
	@Override
	public final boolean onPullDown(final int scrollY) {
		return false;
	}

	@Override
	public final boolean onTouchStart(final MotionEvent evt) {
		return false;
	}

	@Override
	public final boolean onTouchScroll(final MotionEvent evt, final int scrollY) {
		return false;
	}

	@Override
	public final boolean onPullUp(final int scrollY) {
		return false;
	}

	@Override
	public final boolean onTouchEnd(final MotionEvent evt) {
		return false;
	}

}
