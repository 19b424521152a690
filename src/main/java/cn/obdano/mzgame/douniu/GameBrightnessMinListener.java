/*
 * Click handler that drops the in-game brightness to its lowest value, moves the bar to match and
 * saves both settings.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameBrightnessMinListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar brightnessBar;

	GameBrightnessMinListener(GameActivity activity, SeekBar brightnessBar)
	{
		super();

		this.activity = activity;
		this.brightnessBar = brightnessBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		// Brightness 30 is bar position 0, the same offset of 30 that GameBrightnessSeekListener
		// uses. Volume is saved unchanged.
		activity.brightness = 30;
		// The saves below read the field, not the bar, so they store 30 even if the bar's listener
		// never fires.
		brightnessBar.setProgress(0);

		// 保存当前亮度、声音值
		DeviceSettings.saveBrightness(activity.brightness);
		DeviceSettings.saveVolume(activity.volume);
	}
}
