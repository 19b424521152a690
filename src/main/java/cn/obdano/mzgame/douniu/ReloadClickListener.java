package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Same as the refresh button: button sound, then open user info.
 */
final class ReloadClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	ReloadClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		activity.openUserInfo();
	}
}
