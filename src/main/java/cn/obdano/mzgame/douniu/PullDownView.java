/*
 * Vertical layout with a header TextView above a ScrollOverListView, whose footer row shows the
 * load-more state. The list reports pulls and touches through ScrollOverListener. onPullDown and
 * onTouchScroll move headerTopMargin. On release, onTouchEnd either snaps the header shut or
 * starts PullBackTask on a timer. The package-visible fields and the handler are shared with that
 * task, and the task posts messages that handleMessage applies. Callers end a refresh with
 * notifyRefreshComplete and a load with one of the footer notify methods.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;

/**
 * A ScrollOverListView under a hidden header. Pulling the list down at its top shows the header;
 * let go far enough and PullBackTask moves it back to refreshingTopMargin and starts a refresh.
 * Pulling up at the end loads more. The footer row tells the loading state.
 */
public class PullDownView extends LinearLayout implements ScrollOverListener, Handler.Callback {
	/**
	 * Header height in pixels. The closed header sits at a top margin of minus this value, fully
	 * above the layout.
	 */
	private static final int HEADER_HEIGHT = 50;

	boolean pullBackStopped;
	boolean isRefreshing;
	int headerTopMargin = -HEADER_HEIGHT;
	int refreshingTopMargin = 0;
	/**
	 * Built in the constructor, so it is bound to the looper of the thread that creates the view.
	 */
	Handler handler = new Handler(this);

	private boolean isLoadingMore;
	private PullDownListener listener;
	private TextView header;
	private TextView footer;
	private ScrollOverListView listView;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, HEADER_HEIGHT);
		params.topMargin = headerTopMargin;
		addView(header, params);
		listView = new ScrollOverListView(context);
		listView.setOverScrollListener(this);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(HEADER_HEIGHT);
		footer.setText("更多");
		listView.addFooterView(footer);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void setOnPullDownListener(PullDownListener listener) {
		this.listener = listener;
	}

	public final ListView getListView() {
		return listView;
	}

	private void applyHeaderMargin() {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = headerTopMargin;
		header.setLayoutParams(params);
	}

	private void setFooter(boolean loading, String text) {
		isLoadingMore = loading;
		footer.setText(text);
	}

	public final void startLoading() {
		setFooter(true, "加载中...");
	}

	public final void notifyLoadComplete() {
		setFooter(false, "更多");
	}

	public final void notifyLoadMoreComplete() {
		setFooter(false, "更多");
	}

	public final void notifyNoMoreData() {
		setFooter(false, "没有更多了");
	}

	/**
	 * Closes the header and clears isRefreshing; this class itself never sets that flag to true.
	 */
	public final void notifyRefreshComplete() {
		isRefreshing = false;
		headerTopMargin = -HEADER_HEIGHT;
		header.setText("下拉刷新");
		applyHeaderMargin();
	}

	public final void notifyLoadFailed() {
		notifyRefreshComplete();
		notifyLoadComplete();
	}

	/** what 4: move the header to headerTopMargin; what 2: the refresh starts. */
	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 4) {
			applyHeaderMargin();
		} else if (msg.what == 2) {
			header.setText("正在刷新...");
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return true;
	}

	@Override
	public final boolean onPullDown(int scrollY) {
		if (isRefreshing) {
			return false;
		}
		// Half the scroll distance is added, capped at 100. For example, from -50 a pull of 40
		// gives -30, which is below refreshingTopMargin, so the pull hint stays.
		headerTopMargin = Math.min(headerTopMargin + scrollY / 2, HEADER_HEIGHT * 2);
		header.setText(headerTopMargin >= refreshingTopMargin ? "释放刷新" : "下拉刷新");
		applyHeaderMargin();
		return true;
	}

	@Override
	public final boolean onTouchStart(MotionEvent evt) {
		// A new touch sets this flag; in the shown code it is cleared again only in onTouchEnd
		// when a pull-back starts.
		pullBackStopped = true;
		return false;
	}

	@Override
	public final boolean onTouchScroll(MotionEvent evt, int scrollY) {
		// Only a negative scrollY while the header is partly open shrinks it. The max keeps the
		// margin at or above -50, where the header is fully hidden.
		if (isRefreshing || headerTopMargin <= -HEADER_HEIGHT || scrollY >= 0) {
			return false;
		}
		headerTopMargin = Math.max(headerTopMargin + scrollY / 2, -HEADER_HEIGHT);
		applyHeaderMargin();
		return true;
	}

	@Override
	public final boolean onPullUp(int scrollY) {
		// isLoadingMore blocks repeat calls until a notify method clears it. Returning false
		// leaves the event to the list.
		if (!isLoadingMore && listener != null) {
			setFooter(true, "加载中...");
			listener.onLoadMore();
		}
		return false;
	}

	@Override
	public final boolean onTouchEnd(MotionEvent evt) {
		if (isRefreshing || headerTopMargin <= -HEADER_HEIGHT) {
			return false;
		}
		// If the pull is released short of refreshingTopMargin, the header closes at once. At or
		// past it, PullBackTask runs every 10 ms on a daemon Timer.
		if (headerTopMargin < refreshingTopMargin) {
			headerTopMargin = -HEADER_HEIGHT;
			applyHeaderMargin();
		} else {
			pullBackStopped = false;
			new Timer(true).schedule(new PullBackTask(this), 0, 10);
		}
		return true;
	}
}
