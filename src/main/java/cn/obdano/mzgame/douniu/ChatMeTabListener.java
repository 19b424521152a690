/*
 * Click handler for meTab; a tap on the tab already shown makes no selectTab call.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * Switches to tab 0, the player's own posts.
 */
final class ChatMeTabListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatMeTabListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.chatType != 0) {
			activity.selectTab(0, activity.meTab);
		}
	}
}
