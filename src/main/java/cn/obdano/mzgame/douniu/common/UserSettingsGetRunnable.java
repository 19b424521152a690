/*
 * Asks the server for one user's settings by posting game.user.settings.get with that user's ID,
 * alongside a header carrying the logged-in account from GameConfig.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserSettingsGetRunnable implements Runnable {
    final FriendManager friendManager;
    private final int userId;
    private final HttpRequest requestSender;
    private final Handler handler;

    UserSettingsGetRunnable(FriendManager friendManager, int userId, HttpRequest requestSender, Handler handler) {
        this.friendManager = friendManager;
        this.userId = userId;
        this.requestSender = requestSender;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            StringBuilder header = new StringBuilder();
            GameConfig cfg = GameConfig.getInstance();
            header.append("UserID=").append(cfg.ownUserId).append("&Accounts=").append(cfg.ownAccount);
            // The header always describes the local player, whatever userId this runnable was
            // given.
            String encodeHeader = CommonUtils.xorEncode(header.toString());

            StringBuilder postData = new StringBuilder();
            postData.append("Method=").append("game.user.settings.get");
            postData.append("&UserID=").append(this.userId);

            String postString = "m=api&input=" + CommonUtils.xorEncode(postData.toString());
            this.requestSender.postData(postString, encodeHeader);
        } catch (Exception e) {
            Message msg = this.handler.obtainMessage(1);
            this.handler.sendMessage(msg);
        }
    }
}
