/*
 * Keeps the volume in step with the seek bar. On user drags it also saves volume and brightness
 * and unchecks the electricity box, using activity.skipCheckChange to tell that box's listener
 * where the change came from.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameVolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final GameActivity activity;

	GameVolumeSeekListener(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Volume applies on every change, including setProgress from code. Values are saved only
		// for user drags.
		activity.volume = progress;
		DeviceSettings.setVolume(activity.volume);

		if (fromUser)
		{
			// 保存当前亮度、声音值
			activity.skipCheckChange = true;
			DeviceSettings.saveVolume(activity.volume);
			DeviceSettings.saveBrightness(activity.brightness);

			// skipCheckChange stays true only when the electricity box is unchecked here, so that check
			// change skips the mode switch.
			if (activity.electricityCheck.isChecked())
			{
				activity.electricityCheck.setChecked(false);
				// Saved after unchecking, so the stored state matches what the box now shows.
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
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}

}
