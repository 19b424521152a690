/*
 * Receives the reply-list response. It parses the response into activity.messages using the
 * current loadType, refreshes the adapter and records loadedCount, which ChatReplyHandler uses
 * when scrolling after a load-more.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.TextCallback;

final class LoadCallback implements TextCallback {
    final ChatReplyActivity activity;

    LoadCallback(ChatReplyActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onSuccess(String result)
    {
       try
        {
    	   ChatReplyActivity.parseReplies(activity, result, activity.loadType);
    	   activity.adapter.notifyDataSetChanged();
    	   activity.loadedCount  = activity.messages.size();
        } catch (Exception e)
        {
            ExceptionLogger.logException(e);
            e.printStackTrace();
        }        
    }

    @Override
    public final void onFailure(String result)
    {
    	new MsgBox(activity, "失败了", MsgBoxType.mbPrompt).showToast();
        activity.pullDownView.notifyLoadFailed();
    }
}
