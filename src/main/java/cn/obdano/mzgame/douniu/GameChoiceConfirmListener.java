/*
 * Click handler for one option in a choice dialog that also carries a mode. When index differs
 * from selected, it cancels the dialog and calls GameActivity.applyChoiceWithMode with selected,
 * index and mode in that order.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;

final class GameChoiceConfirmListener implements View.OnClickListener
{
	final GameActivity activity;

	private final int index;

	private final int selected;

	private final Dialog dialog;

	private final int mode;

	GameChoiceConfirmListener(GameActivity activity, int index, int selected, Dialog dialog, int mode)
	{
		this.activity = activity;
		this.index = index;
		this.selected = selected;
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v)
	{
		// When index equals selected, the click is ignored and the dialog stays open.
		if (index != selected)
		{
			dialog.cancel();
			GameActivity.applyChoiceWithMode(activity, selected, index, mode);
		}
	}
}
