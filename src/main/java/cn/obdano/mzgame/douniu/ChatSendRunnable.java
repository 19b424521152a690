/*
 * Sends chat form data by calling HttpRequest.postData on whatever thread runs it; the request's
 * listener handles the reply.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class ChatSendRunnable implements Runnable {
    private final HttpRequest request;
    private final String params;
    private final String xUser;
    final ChatActivity activity;

    ChatSendRunnable(ChatActivity activity, HttpRequest request, String params, String xUser) {
        this.activity = activity;
        this.request = request;
        this.params = params;
        this.xUser = xUser;
    }

    @Override
    public final void run() {
        try {
            request.postData(params, xUser);
        } catch (Exception e) {
            // Any failure, including a network IOException, becomes message 6 on the activity's
            // handler instead of escaping from run.
            Message msg = activity.handler.obtainMessage(6);
            activity.handler.sendMessage(msg);
        }
    }
}
