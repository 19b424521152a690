/*
 * Scrolls the activity's message list back to its first row when run, because position is always
 * zero.
 */
package cn.obdano.mzgame.douniu;

final class ListScrollRunnable implements Runnable {
	final MessageActivity activity;
	private final int position;

	ListScrollRunnable(MessageActivity activity) {
		this.activity = activity;
		
		position = 0;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(position);
	}
}
