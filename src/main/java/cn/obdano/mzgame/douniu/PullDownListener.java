/*
 * Two callbacks with no arguments. A view with no listener set skips both.
 */
package cn.obdano.mzgame.douniu;

/**
 * Told by PullDownView when the list is pulled down at its top (refresh) or up at its end (more).
 */
public interface PullDownListener {
	void onRefresh();

	void onLoadMore();
}
