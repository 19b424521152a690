/*
 * A ListView that reports touch gestures to a replaceable listener and detects dragging past the
 * top or bottom edge. onTouchEvent keeps the raw Y of the previous event in lastY. On each move it
 * lets the listener consume the drag first. It then calls onPullDown when the list sits at its top
 * and the finger moves down, or onPullUp when the last item is fully shown and the finger moves
 * up. A listener returning true consumes the event, so ListView never sees it.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
	private ScrollOverListener overScrollListener = new EmptyScrollOverListener(this);
	
	private void resetState() {
		firstPosition = 0;
		footerCount = 0;
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetState();
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
	}

	public ScrollOverListView(Context context) {
		super(context);
		resetState();
	}

	private int firstPosition;
	private int lastY;
	private int footerCount;

	/**
	 * Leaves one trailing adapter item out of the bottom test. With 20 items, bottomPosition
	 * becomes 19, so the pull-up check holds once first visible position plus child count reaches
	 * 19.
	 */
	public final void setBottomPosition() {
		if (getAdapter() == null) {
			throw new NullPointerException(
					"You must set adapter before setBottonPosition!");
		}
		footerCount = 1;
	}
	public final void setOverScrollListener(ScrollOverListener a_Listener) {
		this.overScrollListener = a_Listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			overScrollListener.onTouchStart(event);
			break;
		case MotionEvent.ACTION_UP:
			if (overScrollListener.onTouchEnd(event)) {
				lastY = y;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int cc = getChildCount();
			if (cc == 0) {
				return super.onTouchEvent(event);
			}
			int bottomPosition = getAdapter().getCount() - footerCount;
			// Positive when the finger moved down since the last event; raw screen coordinates
			// keep this unaffected by the list's own scrolling.
			int deltaY = y - lastY;
			int fcVisibleTop = getChildAt(0).getTop();// 得到第一个孩子的顶部位置
			int listPaddingTop = getListPaddingTop();// 得到listview的间隙
			int lcVisibleBottom = getChildAt(cc - 1).getBottom();
			int bottomPadding = getHeight() - getPaddingBottom();
			int firstP = getFirstVisiblePosition();
			if (overScrollListener.onTouchScroll(event, deltaY)) {
				lastY = y;
				return true;
			}

			if (firstP <= firstPosition && fcVisibleTop >= listPaddingTop	&& deltaY > 0) {// 头部可见且正向下拉
				if (overScrollListener.onPullDown(deltaY)) {
					lastY = y;
					return true;
				}
			}
			if (cc + firstP >= bottomPosition && lcVisibleBottom <= bottomPadding && deltaY < 0) {
				if (overScrollListener.onPullUp(deltaY)) {
					lastY = y;
					return true;
				}
			}
			break;
		default:
			break;
		}

		lastY = y;

		return super.onTouchEvent(event);
	}
	
}
