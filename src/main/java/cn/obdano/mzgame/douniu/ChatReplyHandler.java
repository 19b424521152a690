/*
 * Turns handler message codes into paging requests for the reply list. Code 0 follows a pull-down
 * refresh, 1 a load-more and 2 a plain reload; other codes are ignored. Each case first notifies
 * the pull-down view, then calls requestReplies with a mode and an anchor message id kept in
 * activity.anchorMessageId.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

final class ChatReplyHandler extends Handler
{

    final ChatReplyActivity activity;

    ChatReplyHandler(ChatReplyActivity replyActivity)
    {
        super();
        activity = replyActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 0:
            activity.pullDownView.notifyRefreshComplete();
            // An empty list has no first item, so anchor 0 is sent and anchorMessageId keeps its
            // old value.
            if (activity.messages.size() != 0)
            {
                activity.anchorMessageId = ((ReplyItem) activity.messages.get(0)).getMessageId();
                ChatReplyActivity.requestReplies(activity, 0, activity.anchorMessageId);
                break;
            } else
            {
                ChatReplyActivity.requestReplies(activity, 0, 0);
                break;
            }

        case 1:
            // With remainCount 0 no request is made, only notifyNoMoreData. Either way the list
            // then scrolls to loadedCount + 1, e.g. position 21 when 20 rows were loaded.
            if (activity.remainCount != 0)
            {
                activity.anchorMessageId = ((ReplyItem) activity.messages.get(activity.messages.size() - 1)).getMessageId();
                activity.pullDownView.notifyLoadMoreComplete();
                ChatReplyActivity.requestReplies(activity, 1, activity.anchorMessageId);
            } else
            {
                activity.pullDownView.notifyNoMoreData();
            }
            ChatReplyActivity.scrollToPosition(activity, activity.loadedCount + 1);
            break;

        case 2:
            activity.pullDownView.notifyLoadComplete();
            ChatReplyActivity.requestReplies(activity, 2, activity.anchorMessageId);
            break;
        }
    }
}
