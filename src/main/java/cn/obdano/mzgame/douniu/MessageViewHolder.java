/*
 * Caches one list row's title, content and time views for MessageAdapter.
 */
package cn.obdano.mzgame.douniu;

import android.widget.TextView;

final class MessageViewHolder {
	final MessageAdapter adapter;
	TextView title;
	TextView content;
	TextView time;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
