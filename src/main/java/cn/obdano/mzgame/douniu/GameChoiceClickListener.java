/*
 * Click handler for one option in a choice dialog. When index differs from selected, it cancels
 * the dialog and passes index to GameActivity.applyChoice. Clicking the option equal to selected
 * does nothing.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.view.View;

final class GameChoiceClickListener implements View.OnClickListener
{
	final GameActivity activity;

	private final int index;

	private final int selected;

	private final Dialog dialog;

	GameChoiceClickListener(GameActivity activity, int index, int selected, Dialog dialog)
	{
		this.activity = activity;
		this.index = index;
		this.selected = selected;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		if (index != selected)
		{
			dialog.cancel();
			GameActivity.applyChoice(activity, index);
		}
	}
}
