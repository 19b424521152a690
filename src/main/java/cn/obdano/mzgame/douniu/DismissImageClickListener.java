/*
 * Cancels the given dialog on a click, but only while the given icon image is clickable. While
 * that image is set unclickable, clicks leave the dialog open.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

final class DismissImageClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	private final Dialog dialog;
	
	private final ImageView iconImage;

	DismissImageClickListener(final GameHallActivity activity, 
			final ImageView iconImage, final Dialog dialog) {
		this.activity = activity;
		this.iconImage = iconImage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(this.iconImage.isClickable()) {
			this.dialog.cancel();
		}
	}

}
