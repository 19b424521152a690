package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * The OK action of the update dialog: it plays the button sound, closes the dialog and opens the
 * download dialog for the update address.
 */
final class UpdateOpenListener implements View.OnClickListener {

	final StartMessageHandler handler;

	private final MsgBox dialog;

	private final String address;

	UpdateOpenListener(final StartMessageHandler handler, final MsgBox dialog,
			final String address) {
		this.handler = handler;
		this.dialog = dialog;
		this.address = address;
	}

	@Override
	public final void onClick(final View v) {
		SoundPlayer.getInstance().playButton(this.handler.activity);
		this.dialog.dismiss();
		StartActivity.showDownloadDialog(this.handler.activity, this.address);
	}

}
