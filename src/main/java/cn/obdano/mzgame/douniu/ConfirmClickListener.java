/*
 * Dismisses the given MsgBox on a click, and plays no button sound. When built with the flag set,
 * it also calls ActivityStack.finishAll, but only after the dialog is dismissed.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.ActivityStack;

final class ConfirmClickListener implements View.OnClickListener {

	final GameHallActivity activity;
	
	private final MsgBox dialog;
	
	private final boolean restartFlag;
	
	ConfirmClickListener(final GameHallActivity activity, final MsgBox dialog, final boolean flag) {
		this.activity = activity;
		this.dialog = dialog;
		this.restartFlag = flag;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		if(this.restartFlag) {
			ActivityStack.finishAll();
		}

	}

}
