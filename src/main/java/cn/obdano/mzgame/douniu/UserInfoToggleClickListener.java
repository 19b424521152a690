package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoToggleClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoToggleClickListener(UserInfoActivity a) {
        activity = a;
    }

    /**
     * Switches edit mode without the button sound.
     */
    public void onClick(View v) {
        UserInfoActivity.toggleEditMode(activity);
    }
}
