/*
 * Closes the chat activity's message dialog when its button is tapped, playing the shared button
 * sound first.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class ChatDialogDismissClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatDialogDismissClickListener(ChatActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        activity.dlgMsg.dismiss();
    }
}
