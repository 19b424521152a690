package cn.obdano.mzgame.douniu;

import android.view.View;

final class ChatDialogClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        // The dialog is built once and reused, but prepareDialog runs on every click to refresh it
        // before showing.
        if (activity.dialog == null) {
            ChatActivity.createDialog(activity);
        }
        ChatActivity.prepareDialog(activity);
        activity.dialog.show();
    }
}
