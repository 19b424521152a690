/*
 * Click handler that removes every message of the activity's current type from both stores, the
 * MessageCache and the activity's messageManager. It then tells the list adapter to redraw, so the
 * list is refreshed only after both deletions have run.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.MessageCache;

final class MessageClearListener implements View.OnClickListener {
	final MessageActivity activity;
	
	MessageClearListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// 按钮音效
		SoundPlayer.getInstance().playButton(activity);
		
		// 清空本地的信息
		MessageCache.clearType(activity.messageType);
		
		// The current tab's cache, selected by messageType, is cleared, then its saved rows. The own
		// user id comes from the global GameConfig.
		int userId = GameConfig.getInstance().ownUserId;
		activity.messageManager.deleteMessages(activity.messageType, userId);
		
		// 刷新ListView
		activity.messageAdapter.notifyDataSetChanged();
	}
}
