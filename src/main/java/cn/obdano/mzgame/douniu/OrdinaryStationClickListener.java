/*
 * Click handler that switches the hall to station 0 through the static switchStation method.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class OrdinaryStationClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	OrdinaryStationClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Switches to tab 0 only when it is not already current.
		if(this.activity.stationType != 0) {
			GameHallActivity.switchStation(this.activity, 0);
		}
	}

}
