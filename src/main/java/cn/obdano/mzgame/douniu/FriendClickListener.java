/*
 * Plays the button sound and opens MyFriendAcitivty. The target is set with setClass on an empty
 * Intent.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class FriendClickListener implements View.OnClickListener {
	final GameHallActivity activity;
	
	FriendClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		Intent intent = new Intent();
		intent.setClass(this.activity, MyFriendAcitivty.class);
		this.activity.startActivity(intent);
	}

}
