/*
 * Checks the registration form when confirm is tapped, then starts LoginLoadingActivity with the
 * account and an MD5-hashed password. Each check that fails shows a message and returns, so only
 * the first failed rule is reported. The loading screen is started for a result, with request code
 * 1.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.Md5Digest;

import java.io.UnsupportedEncodingException;

final class RegisterConfirmListener implements View.OnClickListener {

    final RegisterActivity activity;

    private final EditText confirmInput;

    RegisterConfirmListener(final RegisterActivity activity, final EditText confirmInput) {
        this.activity = activity;
        this.confirmInput = confirmInput;
    }

    @Override
    public final void onClick(final View v) {
        SoundPlayer.getInstance().playButton(activity);
        final String accountInput = this.activity.accountEdit.getText().toString();
        final String passwordInput = this.activity.passwordEdit.getText().toString();
        final String confirmInput = this.confirmInput.getText().toString();
        try {
            // Lengths are counted in GBK bytes rather than in characters, and most Chinese
            // characters take two bytes. For example, "张三ab1" counts 2+2+3 = 7 bytes.
            int accountByteLength = accountInput.getBytes("GBK").length;
            int passwordByteLength = passwordInput.getBytes("GBK").length;
            if (accountInput.equals("")) {
                MsgBox.show(activity, "帐号不能为空，请输入！", false);
                return;
            } else if (passwordInput.equals("")) {
                MsgBox.show(activity, "密码不能为空，请输入！", false);
                return;
            } else if (RegisterActivity.hasIllegalAccountChars(activity, accountInput)
                    || RegisterActivity.hasIllegalPasswordChars(activity, passwordInput)) {
                return;
            } else if (accountByteLength < 5 || accountByteLength > 20) {
                MsgBox.show(activity, "帐号长度为5-20字符，请重新输入！", false);
                return;
            } else if (passwordByteLength < 6 || passwordByteLength > 16) {
                MsgBox.show(activity, "密码长度为6-16字符，请重新输入！", false);
                return;
            } else if (!passwordInput.equals(confirmInput)) {
                MsgBox.show(activity, "密码与确认密码不一致，请重新输入！", false);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        }
        final Intent loadingIntent = new Intent(this.activity, LoginLoadingActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("account", accountInput);
        // Only the MD5 hex of the password goes into the bundle. The plain text stays in this
        // method.
        final String md5PasswordInput = Md5Digest.md5Hex(passwordInput);
        bundle.putString("password", md5PasswordInput);
        // The extras mark this as a remembered-password auto login of type 1 for the loading
        // screen.
        bundle.putBoolean("isAutoLogin", true);
        bundle.putBoolean("isRemPwd", true);
        bundle.putInt("type", 1);
        loadingIntent.putExtras(bundle);
        this.activity.startActivityForResult(loadingIntent, 1);
    }

}
