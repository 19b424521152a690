/*
 * Aborts a pending task request when the loading dialog's cancel button is tapped. It dismisses
 * the dialog, disconnects the HTTP request, stops the activity's executor with shutdownNow, which
 * interrupts running work, and then resets the activity's task state.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class TaskCancelClickListener implements View.OnClickListener {
    final TaskActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;

    TaskCancelClickListener(TaskActivity a, HttpRequest httpR) {
        activity = a;
        httpRequest = httpR;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        activity.loadingDialog.dismiss();
        this.httpRequest.disconnect();
        activity.executor.shutdownNow();
        TaskActivity.resetTaskState(activity);
    }
}
