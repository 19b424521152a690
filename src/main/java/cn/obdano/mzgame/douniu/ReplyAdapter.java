/*
 * Feeds ChatReplyActivity's reply list. Each row shows the head image, account, time and coloured
 * content of the ReplyItem at the same index in activity.messages, so row count and positions
 * follow that list directly.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.obdano.mzgame.douniu.common.CommonUtils;

final class ReplyAdapter extends BaseAdapter {
	final ChatReplyActivity activity;
	private LayoutInflater inflater;
	private ListView listView;

	public ReplyAdapter(ChatReplyActivity activity, Context context,
			ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public final int getCount() {
		return activity.messages.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ReplyViewHolder viewHolder;
		// Only new rows are inflated; recycled rows reuse the ReplyViewHolder kept in the view's
		// tag, which saves four findViewById calls.
		if (view == null) {
			view = inflater.inflate(R.layout.chat_reply_item, null);
			viewHolder = new ReplyViewHolder(activity);
			viewHolder.headImageView = (AsyncImageView) view
					.findViewById(R.id.item_headImage);
			viewHolder.accountView = (TextView) view
					.findViewById(R.id.item_account);
			viewHolder.addTimeView = (TextView) view
					.findViewById(R.id.item_addtime);
			viewHolder.contentView = (TextView) view
					.findViewById(R.id.item_content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) view.getTag();
		}
		Bitmap bitmap = activity.loadHeadBitmap(viewHolder.headImageView,
				((ReplyItem) activity.messages.get(i)).getHeadPath());
		// The image is set on every bind, with the fallback avatar when no bitmap comes back, so a
		// recycled row never keeps the previous reply's head.
		if (bitmap != null) {
			viewHolder.headImageView.setImageBitmap(bitmap);
		} else {
			viewHolder.headImageView
					.setImageResource(R.drawable.avatar_l_inner);
		}
		viewHolder.accountView.setText(((ReplyItem) activity.messages.get(i))
				.getAccount());
		String addTime = ((ReplyItem) activity.messages.get(i)).getAddTime();
		viewHolder.addTimeView.setText(addTime);
		viewHolder.contentView.setText(((ReplyItem) activity.messages.get(i))
				.getContent());
		// The stored int colour goes through CommonUtils.toColor and is applied on every bind, for
		// the same reason.
		int color = CommonUtils.toColor(((ReplyItem) activity.messages.get(i)).getColor());
		viewHolder.contentView.setTextColor(color);
		return view;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
