/*
 * Jumps the chat list to page 1 and reloads it.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class FirstPageListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    FirstPageListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // On page 1 already, the click does nothing: there is no sound and no reload.
        if (chatActivity.pageId != 1) {
            // 点击声音
            SoundPlayer soundPlayer = SoundPlayer.getInstance();
            soundPlayer.playButton(chatActivity);
            // pageId must be set before loadChats, which reads it to know which page to fetch.
            chatActivity.pageId = 1;
            chatActivity.loadChats();
        }
    }
}
