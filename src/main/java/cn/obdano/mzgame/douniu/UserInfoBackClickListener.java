/*
 * Back button handler for the user info screen: plays the shared button sound, then finishes the
 * user info activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoBackClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoBackClickListener(UserInfoActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        activity.finish();
    }
}
