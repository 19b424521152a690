package cn.obdano.mzgame.douniu;

import android.view.View;

final class Tab1ClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	Tab1ClickListener(final GameHallActivity activity) {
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
