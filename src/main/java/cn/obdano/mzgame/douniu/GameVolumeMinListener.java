/*
 * Mute button: it plays the click sound, zeroes the activity's volume and the seek bar, then saves
 * 0.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameVolumeMinListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar volumeBar;

	GameVolumeMinListener(GameActivity activity, SeekBar volumeBar)
	{
		super();

		this.activity = activity;
		this.volumeBar = volumeBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		activity.volume = 0;
		// Sets volume 0 in both the field and the bar, then saves it. Brightness is not saved
		// here.
		volumeBar.setProgress(0);

		// 保存当前亮度、声音值
		DeviceSettings.saveVolume(activity.volume);
	}
}
