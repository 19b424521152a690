/*
 * Click handler on the user info page that plays the button sound and then calls the static
 * showSelectHeadDialog with its activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class UserInfoHeadClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoHeadClickListener(UserInfoActivity a) {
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
