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
            activity.createReplyDialog();
        // expand runs on every open, not only when the dialog is first built.
        activity.expand();
        activity.replyDialog.show();
    }
}
