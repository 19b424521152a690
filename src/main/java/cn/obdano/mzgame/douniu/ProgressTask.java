/*
 * Runs a task while a progress dialog follows the activity's lifecycle. The constructor registers
 * the task as a listener, and the stop and start callbacks hide and show the dialog. After the
 * task ends, even by exception, cleanup is posted to the handler to unregister the task and
 * dismiss the dialog.
 */
package cn.obdano.mzgame.douniu;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * ProgressTask——执行任务并随Activity状态显示或关闭进度对话框。
 */
final class ProgressTask extends EmptyCallback
        implements Runnable {
    private final Handler handler;
    private final Runnable task;
    final MonitoredActivity activity;
    final ProgressDialog dialog;
    private final Runnable cleanup = new DismissRunnable(this);

    public ProgressTask(MonitoredActivity monitoredActivity,
                        Runnable runnable, ProgressDialog progressDialog,
                        Handler handler) {
        activity = monitoredActivity;
        dialog = progressDialog;
        task = runnable;
        activity.addListener(this);
        this.handler = handler;
    }

    public final void onActivityDestroyed() {
        // On destroy, cleanup runs at once, and any queued copy is removed so that it does not run
        // a second time.
        cleanup.run();
        handler.removeCallbacks(cleanup);
    }

    public final void onActivityStopped() {
        dialog.hide();
    }

    public final void onActivityStarted() {
        dialog.show();
    }

    public final void run() {
        try {
            task.run();
        } finally {
            handler.post(cleanup);
        }
    }
}
