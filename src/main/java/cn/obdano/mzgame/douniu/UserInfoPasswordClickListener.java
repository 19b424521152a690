/*
 * Click handler on the user info page that passes each tap to the static showChangePasswordDialog
 * with its stored activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoPasswordClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoPasswordClickListener(UserInfoActivity a) {
        activity = a;
    }

    /**
     * Opens the password page without the button sound.
     */
    public void onClick(View v) {
        UserInfoActivity.showChangePasswordDialog(activity);
    }
}
