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
        // The dialog is built once and reused, but clearColorSelection runs on every click to refresh it
        // before showing.
        if (activity.curDialog == null) {
            ChatActivity.createTalkDialog(activity);
        }
        ChatActivity.clearColorSelection(activity);
        activity.curDialog.show();
    }
}
