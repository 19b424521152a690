package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameResetLowListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar speedBar;

	GameResetLowListener(GameActivity activity, SeekBar speedBar)
	{
		super();

		this.activity = activity;
		this.speedBar = speedBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		// Brightness 30 is bar position 0, the same offset of 30 that GameSpeedSeekBarListener
		// uses. Volume is saved unchanged.
		activity.brightness = 30;
		speedBar.setProgress(0);

		// 保存当前亮度、声音值
		DeviceSettings.saveBrightness(activity.brightness);
		DeviceSettings.saveVolume(activity.volume);
	}
}
