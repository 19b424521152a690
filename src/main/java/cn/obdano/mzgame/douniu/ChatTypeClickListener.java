/*
 * Forwards a tap on a chat item's action to ChatActivity.submitChatOp, passing the stored message,
 * its TextView and the operation type, after the button sound.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.TextView;

final class ChatTypeClickListener implements View.OnClickListener {
    final ChatActivity activity;
	private int type = 0;
	private ChatMessage item;
	private TextView textView;
    
	ChatTypeClickListener(final ChatActivity chatActivity, final ChatMessage message, final TextView textView, final int type)
	{
		this.activity = chatActivity;
		this.textView = textView;
        this.type = type;
        this.item = message;
	}

	@Override
	public final void onClick(final View view)
	{
		SoundPlayer.getInstance().playButton(this.activity);
		// Only types 1 and 2 reach submitChatOp; any other type plays the sound and does nothing
		// else.
		switch (this.type)
		{
			case 1:
				ChatActivity.submitChatOp(this.activity, item, textView, 1);
				break;

			case 2:
				ChatActivity.submitChatOp(this.activity, item, textView, 2);
				break;

			default:
			break;
		}
	}

}
