/*
 * Meant for a background thread: the sleep blocks whatever thread runs it, then message 1 reaches
 * the reply screen's handler.
 */
package cn.obdano.mzgame.douniu;

final class DelayedLoadMoreRunnable implements Runnable {
	final ChatReplyActivity activity;

	DelayedLoadMoreRunnable(ChatReplyActivity chatReplyActivity) {
		this.activity = chatReplyActivity;
	}

	@Override
	public final void run() {
		try {
			// Waits 2 s, then requests older replies (what 1).
			Thread.sleep(2000L);
		} catch (Exception ex) {
			// An interrupted sleep is only printed; the message is still sent, just early.
			ex.printStackTrace();
		}
		activity.handler.obtainMessage(1).sendToTarget();
	}
}
