/*
 * Brightness bar listener of the game screen: every change sets activity.brightness and applies it
 * at once, and a user drag also saves brightness and volume and turns power saving off. It shares
 * skipCheckChange with the check box listeners, so the uncheck it makes is not taken as a user
 * choice.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final GameActivity activity;

	GameBrightnessSeekListener(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Bar position maps to brightness by adding 30, so position 0 is 30 and 225 is 255.
		activity.brightness = progress + 30;
		DeviceSettings.setBrightness(activity.brightness, activity);

		// Brightness applies on every change, even from code. Only user drags save both values and
		// uncheck the electricity box.
		if (fromUser)
		{
			// 保存当前亮度、声音值
			activity.skipCheckChange = true;
			DeviceSettings.saveBrightness(activity.brightness);
			DeviceSettings.saveVolume(activity.volume);

			// skipCheckChange stays true only when this uncheck happens, so that check change skips the
			// mode switch.
			if (activity.electricityCheck.isChecked())
			{
				activity.electricityCheck.setChecked(false);
				// Saved here because the check listener that sees this uncheck consumes
				// skipCheckChange and skips its own saving.
				DeviceSettings.saveElectricity(false);
			}
			else
			{
				activity.skipCheckChange = false;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		seekBar.getProgress();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		seekBar.getProgress();
	}
}
