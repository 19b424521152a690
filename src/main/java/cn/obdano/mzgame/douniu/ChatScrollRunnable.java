/*
 * When run, selects row 0 of ChatActivity's chat list; the constructor fixes position at zero.
 */
package cn.obdano.mzgame.douniu;

final class ChatScrollRunnable implements Runnable {
    private final int position;
    final ChatActivity activity;

    ChatScrollRunnable(ChatActivity activity) {
        this.activity = activity;
        this.position = 0;
    }

    @Override
    public final void run() {
        activity.chatList.setSelection(position);
    }
}
