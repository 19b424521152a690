/*
 * Switches the task screen to tab index 1: highlights the second tab image, dims the first and
 * third, and shows the cached dayTasks list. Tapping the tab that is already active only plays the
 * sound.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class TaskTabSecondClickListener implements View.OnClickListener {
    final TaskActivity activity;

    // 第一页标签
    private final ImageView v1;
    // 第二页标签
    private final ImageView v2;
    // 第三页标签
    private final ImageView v3;

    TaskTabSecondClickListener(TaskActivity a, ImageView vv1, ImageView vv2, ImageView vv3) {
        activity = a;
        v1 = vv1;
        v2 = vv2;
        v3 = vv3;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        if (activity.tabIndex != 1) {
            v1.setBackgroundResource(R.drawable.title_bg_2);
            v2.setBackgroundResource(R.drawable.title_bg_1);
            v3.setBackgroundResource(R.drawable.title_bg_2);
            activity.tabIndex = 1;
            // An empty dayTasks counts as not loaded, so loadTasks runs again on each visit;
            // otherwise a shallow clone of the cache becomes the shown list.
            if (activity.dayTasks.size() != 0) {
                activity.tasks = (ArrayList<PropInfo>) activity.dayTasks.clone();
                TaskActivity.updateTaskView(activity);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.loadTasks();
            }
        }
    }
}
