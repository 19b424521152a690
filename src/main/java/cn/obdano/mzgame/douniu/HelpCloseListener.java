/*
 * Plays the button sound, then closes the help screen by finishing its activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * HelpCloseListener——“返回”按钮listener。
 */
final class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    public final void onClick(View view) {
        SoundPlayer.getInstance().playButton(activity);

        activity.finish();
    }
}
