/*
 * Sends whatever is typed in the chat input box through ChatActivity.sendChat.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class SendMessageListener implements View.OnClickListener {
    
    final ChatActivity chatActivity;

    SendMessageListener(ChatActivity activity) {
        chatActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        soundPlayer.playButton(chatActivity);
        // The text is passed exactly as typed, an empty string included; nothing in this listener
        // checks it.
        String msgCode = chatActivity.contentInput.getText().toString();
        ChatActivity.sendChat(chatActivity, msgCode);
    }
}
