/*
 * Click handler for officialTab; a second tap while type 3 is already shown makes no selectTab
 * call.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * ChatOfficialTabListener，点击后切换到类型3的聊天页签
 *
 */
final class ChatOfficialTabListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatOfficialTabListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (activity.chatType != 3) {
			activity.selectTab(3, activity.officialTab);
		}
	}
}
