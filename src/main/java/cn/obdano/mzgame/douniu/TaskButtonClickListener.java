/*
 * Handles a tap on a task row's button by asking the task activity to claim that task's prize.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class TaskButtonClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;

    // 任务状态
    private final String state;
    // 任务
    private final String taskId;

    TaskButtonClickListener(TaskListAdapter a, String s, String taskId) {
        adapter = a;
        state = s;
        this.taskId = taskId;
    }

    public void onClick(View v) {
        // Only state "1", the claim button drawn by TaskListAdapter, acts; taps in state "0" or
        // "2" do nothing, not even play a sound.
        if (this.state.equals("1")) {
            SoundPlayer.getInstance().playButton(adapter.activity);
            adapter.activity.getPrize(this.taskId);
        }
    }
}
