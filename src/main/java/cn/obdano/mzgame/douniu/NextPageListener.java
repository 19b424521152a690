/*
 * Moves the chat list forward one page and reloads it.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class NextPageListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    NextPageListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // pageId is raised first and then clamped; with pageId 5 and totalPage 5 it becomes 6 and
        // is set back to 5, with no sound and no reload.
        chatActivity.pageId++;
        if (chatActivity.pageId > chatActivity.totalPage) {
            chatActivity.pageId = chatActivity.totalPage;
        } else {
            SoundPlayer soundPlayer = SoundPlayer.getInstance();
            soundPlayer.playButton(chatActivity);
            chatActivity.loadChats();
        }
    }
}
