/*
 * Runnable that moves the activity's rank list view to row 0 when run.
 */
package cn.obdano.mzgame.douniu;

final class ScrollToTopTask implements Runnable {

	final RankActivity activity;
	private final int position;
	
	ScrollToTopTask(RankActivity activity) {
		this.activity = activity;
		this.position = 0;
	}

	@Override
	public final void run() {
		this.activity.rankListView.setSelection(position);
	}

}
