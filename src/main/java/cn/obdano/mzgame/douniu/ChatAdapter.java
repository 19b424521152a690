/*
 * Backs the chat ListView with ChatActivity's chats list, one ChatMessage per row. getView
 * inflates chat_item only when no recycled view is given and keeps that row's child views in an
 * ItemViewHolder stored as the view's tag. It then fills the cached views from the message and
 * attaches fresh click listeners. Binding any row also closes ChatActivity's popup if it is
 * showing.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.CommonUtils;

/**
 * 对象适配器
 */
final class ChatAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    /**
     * Shared with the listeners built in getView; the row data (chats) and popupWindow are both
     * read through it.
     */
    final ChatActivity chatActivity;
    private ListView listView;
    
    public ChatAdapter(ChatActivity activity, Context context, ListView lv) {
        chatActivity = activity;
        inflater = LayoutInflater.from(context);
        listView = lv;
    }

    @Override
    public final int getCount() {
        // Read live on every call, so changes to chats appear once the ListView asks again, for
        // example after notifyDataSetChanged.
        return chatActivity.chats.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_item, null);
			// A holder is built only for a newly inflated row; a recycled row reuses the holder
			// kept in its tag.
			holder = new ItemViewHolder(this);

			// 账号
			holder.accountView = (TextView) convertView.findViewById(R.id.account);
			// 信息内容
			holder.chatContentView = (TextView) convertView.findViewById(R.id.chatContent);
			// 时间
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			// num1
			holder.digCountView = (TextView) convertView.findViewById(R.id.digNumber);
			// num2
			holder.fightCountView = (TextView) convertView.findViewById(R.id.fightNumber);
			// num3
			holder.replyCountView = (TextView) convertView.findViewById(R.id.replyNumber);
			// 头像
			holder.headImageView = (AsyncImageView) convertView.findViewById(R.id.headImage);
			// 聊天内容布局
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.content);
			// icon1
			holder.replyIcon = (ImageView) convertView.findViewById(R.id.replyImg);
			// icon2
			holder.digIcon = (ImageView) convertView.findViewById(R.id.digImg);
			// icon3
			holder.fightIcon = (ImageView) convertView.findViewById(R.id.fightImg);
			// Storing the holder in the tag is what lets the else branch skip the findViewById
			// lookups for recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// The element is cast, so anything other than a ChatMessage in chats throws
		// ClassCastException here.
		ChatMessage chat = (ChatMessage) chatActivity.chats.get(position);
		holder.accountView.setText(chat.getNickname());
		holder.chatContentView.setText(CommonUtils.cleanText(chat.getContent()));
		holder.timeView.setText(chat.getTime());
		// String concatenation turns a null count into ":null", so a message whose counts were
		// never set shows that text.
		holder.digCountView.setText(":" + chat.getDigCount());
		holder.fightCountView.setText(":" + chat.getFightCount());
        holder.replyCountView.setText(":" + chat.getReplyCount());
        
        // New listeners are attached on every bind because a recycled row must act on the message
        // it shows now, not the one it showed before.
        holder.replyIcon.setOnClickListener(new ReplyForwardListener(this, chat));
        // The dig icon passes type 1 and the fight icon type 2, each with the count view that sits
        // beside it.
        holder.digIcon.setOnClickListener(new ChatTypeClickListener(chatActivity, chat, holder.digCountView, 1));
        holder.fightIcon.setOnClickListener(new ChatTypeClickListener(chatActivity, chat, holder.fightCountView, 2));
        // 隐藏已显示的弹出窗
        if (chatActivity.popupWindow != null && chatActivity.popupWindow.isShowing()) {
            chatActivity.popupWindow.dismiss();
        }
        // The whole row gets a DismissDialogListener, replacing whatever listener the recycled
        // view held.
        convertView.setOnClickListener(new DismissDialogListener(this));
        
        // textColor stays 0 until setTextColor is called; the int goes through CommonUtils.toColor
        // before it is applied.
        int color = CommonUtils.toColor(chat.getTextColor());
        holder.chatContentView.setTextColor(color);
        // When getAvatar returns null, the default avatar is set instead, which also clears a
        // picture left over from the row's previous message.
        Bitmap headImageBitmap = ChatActivity.getAvatar(chatActivity, holder.headImageView, chat.getHeadImage());
        if (headImageBitmap != null) {
            holder.headImageView.setImageBitmap(headImageBitmap);
        } else {
            holder.headImageView.setImageResource(R.drawable.avatar_l_inner);
        }
        
        return convertView;
    }
    
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
