/*
 * Back button handler for the task screen: plays the shared button sound, then finishes the task
 * activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class TaskBackClickListener implements View.OnClickListener {
    final TaskActivity activity;

    TaskBackClickListener(TaskActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        activity.finish();
    }
}
