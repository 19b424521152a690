/*
 * Runs when a dialog is cancelled: it cuts the request's HTTP connection and swaps the activity's
 * executor for a new five-thread pool.
 */
package cn.obdano.mzgame.douniu;

import android.content.DialogInterface;

import cn.obdano.mzgame.douniu.net.HttpRequest;

import java.util.concurrent.Executors;

final class ChatCancelListener implements DialogInterface.OnCancelListener {
    private final HttpRequest request;
    final ChatActivity activity;

    ChatCancelListener(ChatActivity activity, HttpRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        request.disconnect();
        activity.exec.shutdownNow();
        ChatActivity.clearExecutor(activity);
        activity.exec = Executors.newFixedThreadPool(5);
    }
}
