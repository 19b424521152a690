/*
 * Holds one app list row's icon and title views together with the AppListAdapter it belongs to.
 */
package cn.obdano.mzgame.douniu;

import android.widget.TextView;

/** 应用列表项的View的管理类。 */
final class AppListViewHolder {
	/** 小图标 */
	AsyncImageView icon;
	
	/** 游戏的名字 */
	TextView title;
	
	/** 对应的AppListAdapter */
	final AppListAdapter adapter;
	
	/** 构造函数 */
	AppListViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
