/*
 * Click handler that makes the chat screen switch to type 1 through selectTab, passing newChatTab
 * as the view to mark chosen.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * 切换到第一个标签
 */
final class ChatNewTabListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    ChatNewTabListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selects tab 1 only when chatType is not already 1.
        if (chatActivity.chatType != 1) {
            chatActivity.selectTab(1, chatActivity.newChatTab);
        }
    }
}
