/*
 * Sleeps 2 ms, then sends message 2 to the activity's handler. An interrupted sleep is only
 * printed, and the message is still sent.
 */
package cn.obdano.mzgame.douniu;

final class DelayedRefreshRunnable implements Runnable {
    final ChatReplyActivity activity;
    
    DelayedRefreshRunnable(ChatReplyActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run()
    {
        try {
            Thread.sleep(2L);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        activity.handler.obtainMessage(2).sendToTarget();
    }

}
