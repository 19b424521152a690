/*
 * Plays the button sound through the shared SoundPlayer, then finishes the settings screen.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class SettingExitListener implements View.OnClickListener {

    SettingExitListener(GameSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SoundPlayer.getInstance().playButton(this.activity);
        this.activity.finish();
    }

    final GameSettingActivity activity;
}
