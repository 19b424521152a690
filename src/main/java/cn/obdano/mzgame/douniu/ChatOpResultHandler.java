/*
 * One instance carries the mode, the TextView to update and the ChatMessage callback for a chat
 * operation; when the reply text arrives it hands all of them, with the activity, to
 * ChatActivity.handleOpResult on the handler's thread.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

/**
 * Handles the reply text for one chat request, passing its mode, target view and callback on to
 * handleOpResult.
 */
final class ChatOpResultHandler extends Handler {
    private final TextView messageView;
    private final int mode;
    private final ChatMessage callback;
    final ChatActivity activity;

    ChatOpResultHandler(ChatActivity activity, int mode, TextView messageView, ChatMessage callback) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so it
        // must be built on a thread that has one, such as the UI thread.
        super();
        this.activity = activity;
        this.mode = mode;
        this.messageView = messageView;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading indicator is hidden before parsing, so a parse failure, which is only
        // logged, never leaves it showing.
        activity.dlgMsg.dismiss();
        // msg.obj must be a String; any other type throws outside the try.
        String chatMessage = (String) msg.obj;
        try {
            ChatActivity.handleOpResult(activity, chatMessage, mode, messageView, callback);
        } catch (Exception e) {
            // Failures are logged and otherwise ignored, so the view and callback may be left
            // unchanged.
            ExceptionLogger.logException(e);
        }
    }
}
