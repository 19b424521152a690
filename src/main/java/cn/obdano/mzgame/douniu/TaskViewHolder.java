/*
 * Caches the six views of one task row so TaskListAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageView;
import android.widget.TextView;

final class TaskViewHolder {
    final TaskListAdapter adapter;

    TextView rank;

    TextView taskName;

    TextView taskProgress;

    TextView taskPrize;

    TextView taskPrizeName;

    ImageView taskButton;

    TaskViewHolder(TaskListAdapter a) {
        adapter = a;
    }
}
