/*
 * Cancel button of the rank page's loading dialog. It closes the dialog, disconnects the shared
 * HttpRequest and stops the activity's executor. It then resets the rank state through
 * RankActivity and gives the activity a new executor.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

import java.util.concurrent.Executors;

final class RankCancelClickListener implements View.OnClickListener {

	final RankActivity activity;
	private final HttpRequest requester;

	RankCancelClickListener(RankActivity activity, HttpRequest requester) {
		this.activity = activity;
		this.requester = requester;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.loadingDialog.dismiss();
		// The connection is closed before shutdownNow interrupts the pool, so running requests
		// stop.
		requester.disconnect();
		this.activity.executor.shutdownNow();
		// The reset runs only after the old pool has been told to stop.
		RankActivity.resetRankState(this.activity);
		// A fresh pool of 5 threads replaces the shut-down one. Without it, later loads would have
		// no executor.
		this.activity.executor = Executors.newFixedThreadPool(5);
	}

}
