/*
 * Opens ChatReplyActivity for one chat message when clicked. After the button sound, it copies the
 * message's fields and the chat type into intent extras.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.view.View;

final class ReplyForwardListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    private final ChatMessage item;


    ReplyForwardListener(ChatAdapter adapter, ChatMessage message)
    {
       
        super();
        this.adapter = adapter;
        item = message;
    }

    @Override
    public final void onClick(View view)
    {
        SoundPlayer.getInstance().playButton(adapter.chatActivity);
        Intent intent = new Intent();
        // The message id is sent twice, under "id" and "mID", and "type" carries the chat
        // activity's chatType rather than a message field.
        intent.putExtra("headPath", item.getHeadImage());
        intent.putExtra("id", item.getMessageId());
        intent.putExtra("account", item.getNickname());
        intent.putExtra("dig", item.getDigCount());
        intent.putExtra("fig", item.getFightCount());
        intent.putExtra("addtime", item.getTime());
        intent.putExtra("content", item.getContent());
        intent.putExtra("color", item.getTextColor());
        intent.putExtra("mID", item.getMessageId());
        intent.putExtra("replynum", item.getReplyCount());
        intent.putExtra("type", adapter.chatActivity.chatType);
        intent.setClass(adapter.chatActivity, ChatReplyActivity.class);
        adapter.chatActivity.startActivity(intent);
    }
}
