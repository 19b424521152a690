/*
 * Cleanup for a ProgressTask: unregisters it from its activity, then dismisses its dialog only
 * while the dialog still has a window.
 */
package cn.obdano.mzgame.douniu;

/**
 * DismissRunnable——监听器的对话框关闭器。
 */
final class DismissRunnable implements Runnable {
    final ProgressTask owner;

    DismissRunnable(ProgressTask progressTask) {
        owner = progressTask;
    }

    public final void run() {
        owner.activity.removeListener(owner);
        if (owner.dialog.getWindow() != null) {
            owner.dialog.dismiss();
        }
    }
}
