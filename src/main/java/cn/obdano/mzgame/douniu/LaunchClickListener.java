/*
 * Handles a tap on a game icon. If the package is installed, it starts the package's launch intent
 * through the hall activity. Otherwise it shows an OK/Cancel prompt whose OK button starts the
 * download of the stored address.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

final class LaunchClickListener implements View.OnClickListener {

    LaunchClickListener(GameAppAdapter app, String pkg, String addr) {
    	this.adapter = app;
        this.packageName = pkg;
        this.address = addr;
    }

    public final void onClick(View view) {
        if (this.adapter.activity.isPackageInstalled(this.packageName)) {
            PackageManager pm = this.adapter.activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(this.packageName);
            adapter.activity.startActivity(intent);
        } else {
            MsgBox msgBox = new MsgBox(this.adapter.activity, "您还未安装此游戏，是否立即下载安装？", MsgBoxType.mbOkCancel);
            Button button = msgBox.getOkButton();
            // Only OK gets a listener here; the listener closes this same box before downloading.
            button.setOnClickListener(new DownloadConfirmListener(this, msgBox, this.address));
            msgBox.showCentered();
        }
    }

    final GameAppAdapter adapter;
    private final String packageName;
    private final String address;
}
