/*
 * Sends the typed reply. It closes the reply dialog, plays the button sound and submits the text
 * with activity.messageId and selectedColor, leaving the outcome to SendCallback.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import cn.obdano.mzgame.douniu.common.FriendManager;

final class SendClickListener implements View.OnClickListener {
    final ChatReplyActivity activity;

    SendClickListener(ChatReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
    	activity.replyDialog.dismiss();
    	SoundPlayer.getInstance().playButton(activity);
    	FriendManager.getInstance().submitData(new SendCallback(SendClickListener.this), activity.messageId, activity.talkInput.getText().toString(), activity.selectedColor);
    }
}
