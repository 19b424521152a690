/*
 * Moves the task activity's list back to its first row; the position used is always 0.
 */
package cn.obdano.mzgame.douniu;

final class ScrollToTopRunnable implements Runnable {
    final TaskActivity activity;

    // 位置
    private final int position = 0;

    ScrollToTopRunnable(TaskActivity a) {
        activity = a;
    }

    // 滚动到顶部
    public void run() {
        this.activity.listView.setSelection(position);
    }
}
