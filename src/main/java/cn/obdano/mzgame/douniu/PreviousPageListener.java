/*
 * Moves the chat list back one page and reloads it.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class PreviousPageListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    PreviousPageListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // pageId is lowered first and then clamped; from page 1 it becomes 0 and is set back to 1,
        // with no sound and no reload.
        --chatActivity.pageId;
        if (chatActivity.pageId <= 0) {
            chatActivity.pageId = 1;
        } else {
            SoundPlayer soundPlayer = SoundPlayer.getInstance();
            soundPlayer.playButton(chatActivity);
            chatActivity.loadChats();
        }
    }
}
