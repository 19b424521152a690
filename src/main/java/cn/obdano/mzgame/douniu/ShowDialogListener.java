package cn.obdano.mzgame.douniu;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
    final ChatReplyActivity activity;

    ShowDialogListener(ChatReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        SoundPlayer.getInstance().playButton(activity);
        // The reply dialog is built lazily on first use
        if (activity.replyDialog == null)
            ChatReplyActivity.createReplyDialog(activity);
        // The colour selection is cleared on every open, not only when the dialog is first built.
        ChatReplyActivity.clearColorSelection(activity);
        activity.replyDialog.show();
    }
}
