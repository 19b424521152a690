/*
 * OK-button handler for the install prompt that AppItemClickListener builds: it closes that
 * prompt, then starts the APK download for the stored address through the adapter's activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class AppInstallConfirmListener implements View.OnClickListener {
	private final MsgBox dialog;
	final AppItemClickListener parent;
	private final String address;
	
	AppInstallConfirmListener(AppItemClickListener parent, MsgBox dialog, String address) {
		this.parent = parent;
		this.dialog = dialog;
		this.address = address;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		MoreGameActivity.downloadApk(parent.adapter.activity, address);
	}
}
