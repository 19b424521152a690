package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameResetHighListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar speedBar;

	GameResetHighListener(GameActivity activity, SeekBar speedBar)
	{
		super();

		this.activity = activity;
		this.speedBar = speedBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		// Brightness 255 is bar position 225 (255 - 30). The bar max must be at least 225, or the
		// position clamps.
		activity.brightness = 255;
		speedBar.setProgress(225);

		// 保存当前亮度、声音值
		DeviceSettings.saveBrightness(activity.brightness);
		DeviceSettings.saveVolume(activity.volume);
	}
}
