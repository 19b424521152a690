/*
 * Receives the friend setting from a text request. Either result hides the progress bar and shows
 * the checkbox.
 */
package cn.obdano.mzgame.douniu;

import android.util.Log;
import android.view.View;

import cn.obdano.mzgame.douniu.common.TextCallback;

final class SettingResultCallback implements TextCallback {

    SettingResultCallback(GameSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.friendBox.setVisibility(View.VISIBLE);
        // Only "0" and "1" change the box. Any other text leaves its current state.
        if (t.equals("0")) {
            this.activity.friendBox.setChecked(false);
        } else if (t.equals("1")) {
            this.activity.friendBox.setChecked(true);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure the box stays as it was, and the error is only logged.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.friendBox.setVisibility(View.VISIBLE);
        Log.i("errorMsg", errorMsg);
    }

    final GameSettingActivity activity;
}
