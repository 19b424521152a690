/*
 * Tab click handler that switches the chat screen to type 2 with hotTab as the selected view.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * 聊天标签点击监听器
 *
 */
final class ChatHotTabListener implements View.OnClickListener {
	final ChatActivity activity;
	
	ChatHotTabListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Does nothing when tab 2 is already the current chat type.
		if (activity.chatType != 2)
			activity.selectTab(2, activity.hotTab);
	}
}
