/*
 * Shows a SeekBar's progress in a TextView label as plain digits, so progress 25 shows "25". The
 * touch-tracking callbacks are empty.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarTextListener implements SeekBar.OnSeekBarChangeListener
{
	final GameActivity activity;

	private final TextView label;

	SeekBarTextListener(GameActivity activity, TextView label)
	{
		super();

		this.activity = activity;
		this.label = label;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// A call to setProgress from code passes fromUser as false and leaves the label unchanged,
		// so code that moves the bar has to update the label itself.
		if (fromUser)
			label.setText(String.valueOf(progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
