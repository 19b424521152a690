/*
 * Cancel button of the update download dialog. It interrupts the download thread and deletes any
 * temp.apk in the app directory. It then closes the dialog and lets StartActivity continue its
 * startup through checkElapsedAndGo.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.AppSettings;

import java.io.File;

final class UpdateDownloadCancelListener implements View.OnClickListener {

	final StartActivity activity;

	UpdateDownloadCancelListener(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.activity);
		this.activity.updateThread.interrupt();
		final File file = new File(AppSettings.appDir + "temp.apk");
		if (file.exists())
			file.delete();
		this.activity.dialog.cancel();
		this.activity.checkElapsedAndGo();
	}

}
