/*
 * Sleeps two seconds on whatever thread runs it, then sends message 0 to the activity's handler.
 * An interrupted sleep is only printed, and the message is still sent.
 */
package cn.obdano.mzgame.douniu;

final class DelayedLoadRunnable implements Runnable {
    final ChatReplyActivity activity;
    
    DelayedLoadRunnable(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void run()
    {
    	try {
            Thread.sleep(2000L);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        activity.handler.obtainMessage(0).sendToTarget();
    }

}
