/*
 * Validates and submits the profile form. It checks the nickname length, reads the gender boxes,
 * and builds a request holding only the fields that differ from the saved GameConfig values. It
 * then encodes that request and passes it, with an encoded user key, to
 * UserInfoActivity.saveUserInfo.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import java.io.UnsupportedEncodingException;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;

final class UserInfoSaveClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    // 用户数据
    private final GameConfig userInfo;

    UserInfoSaveClickListener(UserInfoActivity a, GameConfig g) {
        activity = a;
        userInfo = g;
    }

    public void onClick(View v) {
        SoundPlayer.getInstance().playButton(activity);
        // The key is built from ownUserId and ownAccount, then encoded with xorEncode.
        String keyValue = CommonUtils.xorEncode("UserID=" + this.userInfo.ownUserId + "&Accounts=" + this.userInfo.ownAccount);
        String nickName = activity.nickNameInput.getText().toString();
        try {
            // Length is counted in GBK bytes, where ASCII takes 1 and Chinese characters 2: "ab"
            // (2) is refused, three Chinese characters (6) pass, and eight (16) are refused. If
            // GBK is unavailable, the check is skipped.
            int wlen = nickName.getBytes("GBK").length;
            if (wlen < 3 || wlen > 15) {
                MsgBox.show(activity, "昵称长度为3-15字符，请重新输入！", false);
                return;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        int gender = 0;
        // Man wins if both boxes are checked; if neither is checked, gender is 0.
        if (activity.manCheckBox.isChecked()) {
            gender = 1;
        } else if (activity.womanCheckBox.isChecked()) {
            gender = 2;
        }
        // Sends only changed fields: the nickname is compared with ownNickname and the gender
        // with ownGender.
        String sendData = "";
        // Example: with saved gender 1, an unchanged nickname and woman checked, the request
        // becomes "Method=game.user.info.edit&Gender=2".
        if (nickName.equals(this.userInfo.ownNickname) && gender == this.userInfo.ownGender) {
            sendData = "Method=game.user.info.edit";
        } else if (nickName.equals(this.userInfo.ownNickname) && gender != this.userInfo.ownGender) {
            sendData = "Method=game.user.info.edit&Gender=" + gender;
        } else if (!nickName.equals(this.userInfo.ownNickname) && gender == this.userInfo.ownGender) {
            sendData = "Method=game.user.info.edit&NickName=" + CommonUtils.urlEncode(nickName);
        } else {
            sendData = "Method=game.user.info.edit&Gender=" + gender + "&NickName=" + CommonUtils.urlEncode(nickName);
        }
        // The nickname is URL-encoded first, and then the whole request string goes through
        // xorEncode.
        UserInfoActivity.saveUserInfo(activity, keyValue, "m=api&input=" + CommonUtils.xorEncode(sendData));
    }
}
