/*
 * Click handler bound to one GameHallActivity. The current tab is read from stationType at click
 * time, so repeated taps on the shown tab do nothing.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class HogStationClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	HogStationClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Switches to tab 1 only when it is not already current.
		if(this.activity.stationType != 1) {
			GameHallActivity.switchStation(this.activity, 1);
		}
	}

}
