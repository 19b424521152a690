/*
 * Posts a settings change for one user, sending the new VerifyMode as an integer in the encoded
 * body and the logged-in account in the encoded header.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserSettingsSaveRunnable implements Runnable {
    final FriendManager friendManager;
    private final int userId;
    private final int verifyMode;
    private final HttpRequest requestSender;
    private final Handler handler;

    UserSettingsSaveRunnable(FriendManager friendManager, int userId, int verifyMode, HttpRequest requestSender, Handler handler) {
        this.friendManager = friendManager;
        this.userId = userId;
        this.verifyMode = verifyMode;
        this.requestSender = requestSender;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            StringBuilder header = new StringBuilder();
            GameConfig cfg = GameConfig.getInstance();
            header.append("UserID=").append(cfg.ownUserId).append("&Accounts=").append(cfg.ownAccount);
            String encodeHeader = CommonUtils.xorEncode(header.toString());

            StringBuilder postData = new StringBuilder();
            postData.append("Method=").append("game.user.settings.save");
            postData.append("&UserID=").append(this.userId);
            // VerifyMode goes out as a decimal integer, while UserSettingsHandler reads it back as
            // a String.
            postData.append("&VerifyMode=").append(this.verifyMode);

            // The body is encoded as a whole and prefixed with m=api&input=, the same wrapper each
            // request runnable here uses.
            String postString = "m=api&input=" + CommonUtils.xorEncode(postData.toString());
            this.requestSender.postData(postString, encodeHeader);
        } catch (Exception e) {
            Message msg = this.handler.obtainMessage(1);
            this.handler.sendMessage(msg);
        }
    }
}
