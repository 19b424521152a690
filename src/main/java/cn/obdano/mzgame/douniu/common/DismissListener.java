/*
 * Closes the WebDialog it was built with whenever its clicked view, the dialog's close button, is
 * tapped.
 */
package cn.obdano.mzgame.douniu.common;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final WebDialog dialog;

    DismissListener(WebDialog paramweb) {
        dialog = paramweb;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
