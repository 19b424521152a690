/*
 * Click handler on the user info page that passes each tap to the static showStorageDialog with
 * its stored activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoStorageClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoStorageClickListener(UserInfoActivity a) {
        activity = a;
    }

    /**
     * Opens the strongbox without the button sound.
     */
    public void onClick(View v) {
        UserInfoActivity.showStorageDialog(activity);
    }
}
