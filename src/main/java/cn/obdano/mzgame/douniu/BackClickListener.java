/*
 * Plays the shared button sound, then finishes the held ChatReplyActivity, which closes the reply
 * screen when its back control is clicked.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ChatReplyActivity activity;

    BackClickListener(ChatReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
    	SoundPlayer.getInstance().playButton(activity);
        activity.finish();
    }
}
