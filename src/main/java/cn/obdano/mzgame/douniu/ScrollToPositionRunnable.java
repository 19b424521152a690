/*
 * Moves the activity's chatList to the stored position with setSelection when run, so the scroll
 * can be queued for later.
 */
package cn.obdano.mzgame.douniu;

final class ScrollToPositionRunnable implements Runnable {
    final ChatReplyActivity activity;
    
    private final int position;

    ScrollToPositionRunnable(ChatReplyActivity activity1, int i)
    {
        activity = activity1;
        position = i;
    }

    @Override
    public final void run()
    {
    	activity.chatList.setSelection(position);
    }

}
