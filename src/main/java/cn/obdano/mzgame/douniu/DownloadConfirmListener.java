/*
 * Handles the OK button of the install prompt: it closes the dialog, then starts the download of
 * the stored address from the hall activity reached through the launch listener's adapter.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class DownloadConfirmListener implements View.OnClickListener {

    DownloadConfirmListener(LaunchClickListener listener, MsgBox dialog, String addr) {
        super();
        this.listener = listener;
        this.dialog = dialog;
        this.address = addr;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        GameHallActivity.startApkDownload(listener.adapter.activity, address);
    }

    final LaunchClickListener listener;
    private final MsgBox dialog;
    private final String address;
}
