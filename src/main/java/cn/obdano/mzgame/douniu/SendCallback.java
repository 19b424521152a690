/*
 * Handles the result of submitting a reply. On success it re-requests replies anchored at the
 * first item's id, clears the input and scrolls to the top. On failure it shows a message box and
 * scrolls to the last row.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.TextCallback;

final class SendCallback implements TextCallback {
    final SendClickListener parent;

    SendCallback(SendClickListener listener)
    {
        parent = listener;
    }

    @Override
    public final void onSuccess(String result)
    {
        if (parent.activity.messages.size() != 0)
        {
            parent.activity.anchorMessageId = ((ReplyItem)parent.activity.messages.get(0)).getMessageId();
        }
        ChatReplyActivity.requestReplies(parent.activity, 0, parent.activity.anchorMessageId);
        parent.activity.talkInput.setText("");
        parent.activity.adapter.notifyDataSetChanged();
        ChatReplyActivity.scrollToPosition(parent.activity, 0);
    }

    @Override
    public final void onFailure(String result)
    {
    	new MsgBox(parent.activity, "提交失败", MsgBoxType.mbOk).showCentered();
        // With an empty list this position is -1.
        ChatReplyActivity.scrollToPosition(parent.activity, -1 + parent.activity.messages.size());
    }
}
