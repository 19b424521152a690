/*
 * Backs the more-games list view with the activity's shared games list, so code that changes that
 * list must call notifyDataSetChanged afterwards. Each row view is inflated once and stores its
 * icon and title views in an AppListViewHolder kept as the view's tag, and recycled rows reuse
 * that holder. Every bind sets a new AppItemClickListener carrying that row's package name and
 * address.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 应用列表的Adapter。
 */
final class AppListAdapter extends BaseAdapter {
	/** LayoutInflater */
	private LayoutInflater inflater;
	
	/** 对应的MoreGame活动 */
	final MoreGameActivity activity;
	
	@Override
	public final int getCount() {
		return activity.games.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.games.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row returns the same id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppListViewHolder holder;
		// convertView is null only when the list has no recycled row to hand back, so this branch
		// inflates and builds the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app, null);
			holder = new AppListViewHolder(this);
			holder.icon = (AsyncImageView) convertView
					.findViewById(R.id.app_icon);
			holder.title = (TextView) convertView.findViewById(R.id.app_name);

			convertView.setTag(holder);
		} else
			holder = (AppListViewHolder) convertView.getTag();

		AppInfo info = (AppInfo) activity.games.get(position);

		String iconUrl = info.iconUrl;
		String name = info.name;

		// loadCachedBitmap receives the target view along with the URL, and only a non-null result
		// is set here.
		Bitmap image = MoreGameActivity.loadCachedBitmap(holder.icon, iconUrl);
		if (image != null)
			holder.icon.setImageBitmap(image);
		if (name != null)
			holder.title.setText(name);
		
		String packageName = info.packageName;
		String address = info.address;
		// The listener is replaced on every bind so a recycled row never keeps the previous item's
		// package or address.
		convertView.setOnClickListener(new AppItemClickListener(this, packageName, address));

		return convertView;
	}
	
	/** 构造函数 */
	public AppListAdapter(MoreGameActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
}
