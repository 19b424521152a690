/*
 * Plays the button sound and then closes the chat screen.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class CloseChatListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    CloseChatListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.playButton(chatActivity);
        // The sound starts before finish, so the click is still heard while the activity closes.
        chatActivity.finish();
    }
}
