/*
 * Mirrors the vibrate check box into DeviceSettings. Each change sets the live vibrate flag and
 * stores it, so the choice applies now and is kept for later runs.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameVibrateCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final GameActivity activity;

	GameVibrateCheckListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Vibration follows the box with no skipCheckChange check, so setChecked calls from code also
		// apply and save it.
		if (isChecked)
		{
			// Both branches set the live flag and then the saved value to the same state, so this
			// listener never lets them differ.
			DeviceSettings.setVibrateEnabled(true);
			DeviceSettings.saveVibrate(true);
		}
		else
		{
			DeviceSettings.setVibrateEnabled(false);
			DeviceSettings.saveVibrate(false);
		}
	}
}
