/*
 * Timer task that slides a pull-down header back toward its refreshing position. On each tick that
 * is not stopped, it lowers headerTopMargin by 10 and posts message 4 to the view's handler.
 */
package cn.obdano.mzgame.douniu;

import java.util.TimerTask;

// 定时任务：每次把头部边距减小10，直到回弹到刷新位置
final class PullBackTask extends TimerTask {

	final PullDownView pullDownView;

	PullBackTask(PullDownView pullDownView) {
		this.pullDownView = pullDownView;
	}

	@Override
	public final void run() {
		if (pullDownView.pullBackStopped) {
			this.cancel();
		} else {
			pullDownView.headerTopMargin = pullDownView.headerTopMargin - 10;
			// Example: a margin of 25 with a target of 0 goes to 15, then 5, then -5, which is
			// clamped to 0.
			if (pullDownView.headerTopMargin <= pullDownView.refreshingTopMargin) {
				pullDownView.headerTopMargin = pullDownView.refreshingTopMargin;
				pullDownView.handler
						.sendEmptyMessage(4);
				// 已经回弹到规定位置
				if (!pullDownView.isRefreshing) {
					// 当前不在刷新中
					pullDownView.isRefreshing = true;
					pullDownView.handler
							.sendEmptyMessage(2);
				}
				this.cancel();
			} else {
				pullDownView.handler
						.sendEmptyMessage(4);
			}
		}
	}

}
