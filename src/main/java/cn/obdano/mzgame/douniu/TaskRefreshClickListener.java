/*
 * Confirms a claimed prize. It dismisses the result dialog, marks the task with status "2", which
 * the adapter draws as done, and refreshes the list so the new state shows.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class TaskRefreshClickListener implements View.OnClickListener {
    final TaskActivity activity;

    // 对话框
    private final MsgBox loadingDialog;
    // 任务
    private final PropInfo task;

    TaskRefreshClickListener(TaskActivity a, MsgBox d, PropInfo t) {
        activity = a;
        loadingDialog = d;
        task = t;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);

        this.loadingDialog.dismiss();

        // 更新列表
        this.task.setIcon("2");
        activity.adapter.notifyDataSetChanged();
    }
}
