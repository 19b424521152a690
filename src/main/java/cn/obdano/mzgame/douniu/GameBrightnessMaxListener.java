/*
 * Click handler that jumps the in-game brightness to its highest value, moves the bar to match and
 * saves it with the current volume.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameBrightnessMaxListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar brightnessBar;

	GameBrightnessMaxListener(GameActivity activity, SeekBar brightnessBar)
	{
		super();

		this.activity = activity;
		this.brightnessBar = brightnessBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		// Brightness 255 is bar position 225 (255 - 30). The bar max must be at least 225, or the
		// position clamps.
		activity.brightness = 255;
		// If the progress changes, the bar's change listener runs with fromUser false, so only a
		// click here saves the values.
		brightnessBar.setProgress(225);

		// 保存当前亮度、声音值
		DeviceSettings.saveBrightness(activity.brightness);
		DeviceSettings.saveVolume(activity.volume);
	}
}
