/*
 * Feeds the message list, taking its count and items from MessageCache for the activity's
 * messageType. getView reuses rows through a MessageViewHolder kept as each view's tag. It fills
 * in title, content and a formatted elapsed time from each InboxMessage.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.InboxMessage;
import cn.obdano.mzgame.douniu.common.MessageCache;

/**
 * Rows are read live from MessageCache for the activity's current messageType. After a tab switch
 * or fetch, notifyDataSetChanged must be called.
 */
final class MessageAdapter extends BaseAdapter {
	final MessageActivity activity;
	private LayoutInflater inflater;

	public MessageAdapter(MessageActivity activity, Context ctx) {
		super();
		
		this.activity = activity;
		
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public final int getCount() {
		return MessageCache.countMessages(activity.messageType);
	}
	
	@Override
	public final Object getItem(int position) {
		return MessageCache.getMessage(position, activity.messageType);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		
		// Only a new row is inflated and given a holder. A recycled convertView already carries
		// its holder as its tag, so the three findViewById lookups are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_list_item, null);
			
			holder = new MessageViewHolder(this);
			
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		}
		else {
			holder = (MessageViewHolder)convertView.getTag();
		}
		
		// The message is fetched by position again instead of through getItem, but both read the
		// same cache entry.
		InboxMessage m = MessageCache.getMessage(position, activity.messageType);
		
		holder.title.setText(m.getTitle());
		holder.content.setText(m.getContent());	
		
		// The elapsed text is computed when the row is bound, so it changes only when the row is
		// redrawn.
		String elapsed = CommonUtils.formatElapsed(m.getReceiveTime());
		
		holder.time.setText(elapsed);
		
		return convertView;
	}
}
