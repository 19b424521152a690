/*
 * Adapter that reads straight from activity.friends, so every change to that list needs a
 * notifyDataSetChanged; each row shows the friend's nickname, a status label that is online only
 * for status 1, and an avatar.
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

/**
 * Rows of activity.friends: avatar, nickname and whether the friend is online.
 */
final class FriendListAdapter extends BaseAdapter {
	final MyFriendAcitivty activity;
	private LayoutInflater inflater;
	private ListView listView;

	FriendListAdapter(MyFriendAcitivty activity, Context context, ListView listView) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public final int getCount() {
		return activity.friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A convertView handed back by the list is reused; a new row is inflated only when
			// there is none.
			convertView = inflater.inflate(R.layout.myfriend_item, null);
		}
		FriendItem friend = activity.friends.get(position);
		((TextView) convertView.findViewById(R.id.nickname)).setText(friend.getNickname());
		((TextView) convertView.findViewById(R.id.status)).setText(friend.getOnlineStatus() == 1 ? "在线" : "离线");
		AsyncImageView head = (AsyncImageView) convertView.findViewById(R.id.headImage);
		// A null result shows the default avatar, which also clears the picture a reused row still
		// held.
		Bitmap bitmap = activity.loadAvatar(head, friend.getFaceUrl());
		if (bitmap != null) {
			head.setImageBitmap(bitmap);
		} else {
			head.setImageResource(R.drawable.avatar_s_inner);
		}
		return convertView;
	}
}
