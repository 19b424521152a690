/*
 * Cancels the given dialog on click; cancel rather than dismiss also fires the dialog's cancel
 * listener if one is set.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    // 对话框
    private final Dialog dialog;

    DialogCancelClickListener(UserInfoActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
