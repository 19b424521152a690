/*
 * Switches the task screen to tab index 0: highlights the first tab image, dims the other two, and
 * shows the cached systemTasks list. Tapping the tab that is already active only plays the sound.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class TaskTabFirstClickListener implements View.OnClickListener {
    final TaskActivity activity;

    // 第一页标签
    private final ImageView v1;
    // 第二页标签
    private final ImageView v2;
    // 第三页标签
    private final ImageView v3;

    TaskTabFirstClickListener(TaskActivity a, ImageView vv1, ImageView vv2, ImageView vv3) {
        activity = a;
        v1 = vv1;
        v2 = vv2;
        v3 = vv3;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        if (activity.tabIndex != 0) {
            v1.setBackgroundResource(R.drawable.title_bg_1);
            v2.setBackgroundResource(R.drawable.title_bg_2);
            v3.setBackgroundResource(R.drawable.title_bg_2);
            activity.tabIndex = 0;
            // An empty cache counts as not loaded, so an empty tab calls loadTasks on each visit;
            // otherwise a shallow clone of the cache becomes the shown list.
            if (activity.systemTasks.size() != 0) {
                activity.tasks = (ArrayList<PropInfo>) activity.systemTasks.clone();
                TaskActivity.updateTaskView(activity);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.loadTasks();
            }
        }
    }
}
