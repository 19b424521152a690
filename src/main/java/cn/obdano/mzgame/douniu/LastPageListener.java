/*
 * Jumps the chat list to the last page, totalPage, and reloads it.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class LastPageListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    LastPageListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // On the last page already, the click is ignored with no sound and no reload.
        if (chatActivity.pageId != chatActivity.totalPage) {
            SoundPlayer soundPlayer = SoundPlayer.getInstance();
            soundPlayer.playButton(chatActivity);
            chatActivity.pageId = chatActivity.totalPage;
            chatActivity.loadChats();
        }
    }
}
