/*
 * Plays the button sound and reloads the current chat page.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class RefreshListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    RefreshListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.playButton(chatActivity);
        // pageId is not touched, so the page already shown is fetched again.
        chatActivity.loadChats();
    }
}
