/*
 * Power-save check box of the in-game settings: checking it turns vibration and background music
 * off, in the live settings, the saved values and their check boxes, and drops both bars to 0.
 * Unchecking restores only the saved brightness and volume. A pending skipCheckChange is consumed
 * first, so a change made by code does nothing here.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GamePowerSaveCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final GameActivity activity;

	private final CheckBox bgMusicCheck;

	private final SeekBar volumeBar;

	private final SeekBar brightnessBar;

	GamePowerSaveCheckListener(GameActivity activity, CheckBox bgMusicCheck, SeekBar volumeBar, SeekBar brightnessBar)
	{
		this.activity = activity;
		this.bgMusicCheck = bgMusicCheck;
		this.volumeBar = volumeBar;
		this.brightnessBar = brightnessBar;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// skipCheckChange is set just before code calls setChecked. Consuming it here makes that change
		// skip the mode switch.
		if (activity.skipCheckChange)
		{
			activity.skipCheckChange = false;
		}
		else if (isChecked)
		{
			DeviceSettings.setVibrateEnabled(false);
			// Unchecking vibrateCheck and bgMusicCheck can fire their own listeners;
			// skipCheckChange is already false at this point, so they handle it as a normal
			// change.
			activity.vibrateCheck.setChecked(false);
			DeviceSettings.saveVibrate(false);
			DeviceSettings.saveElectricity(true);
			DeviceSettings.setBgMusicOn(false);
			bgMusicCheck.setChecked(false);
			DeviceSettings.saveBgMusic(false);

			// brightness is set before the bar moves, so the position derived below is 0.
			activity.brightness = 30;
			// Brightness 30 is the lowest value and maps to bar position 0 (brightness minus 30).
			int pos = activity.brightness - 30;
			// These setProgress calls may run the bars' own listeners with fromUser false.
			volumeBar.setProgress(0);
			brightnessBar.setProgress(pos);
		}
		else
		{
			// Only the power-save flag is saved off; vibration and music stay off until changed by
			// hand.
			DeviceSettings.saveElectricity(false);

			// Turning the mode off restores the saved brightness and volume into the bars.
			// Position = brightness - 30, so 130 gives 100.
			activity.brightness = DeviceSettings.getBrightness();
			activity.volume = DeviceSettings.getVolume();
			// Volume maps to the bar one to one, with no offset, unlike brightness.
			volumeBar.setProgress(activity.volume);

			int pos = activity.brightness - 30;
			brightnessBar.setProgress(pos);
		}
	}
}
