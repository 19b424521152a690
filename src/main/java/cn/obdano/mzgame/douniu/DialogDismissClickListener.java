/*
 * Cancels the dialog passed at construction when the clicked view fires, without playing any
 * button sound.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	private final Dialog dialog;
	
	DialogDismissClickListener(final GameHallActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}

}
