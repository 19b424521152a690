/*
 * Cancels a pending profile request from the loading dialog. It plays the sound, dismisses the
 * dialog, disconnects the HTTP request, and then has the activity clear its request thread.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserInfoStopClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;

    UserInfoStopClickListener(UserInfoActivity a, HttpRequest httpR) {
        activity = a;
        httpRequest = httpR;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        activity.loadingDialog.dismiss();
        this.httpRequest.disconnect();
        UserInfoActivity.clearRequestThread(activity);
    }
}
