package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoRefreshClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoRefreshClickListener(UserInfoActivity a) {
        activity = a;
    }

    /**
     * Plays the button sound, then opens the head choice dialog.
     */
    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        UserInfoActivity.showSelectHeadDialog(activity);
    }
}
