/*
 * Button that jumps the volume to DeviceSettings' maximum: it plays the click sound, writes the
 * value to the activity field and the seek bar, then saves it.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameVolumeMaxListener implements View.OnClickListener
{
	final GameActivity activity;

	private final SeekBar volumeBar;

	GameVolumeMaxListener(GameActivity activity, SeekBar volumeBar)
	{
		super();

		this.activity = activity;
		this.volumeBar = volumeBar;
	}

	@Override
	public final void onClick(View v)
	{
		SoundPlayer.getInstance().playButton(activity);

		// Sets the volume to DeviceSettings.getMaxVolume(), moves the bar there and saves it. A
		// bar max below that clamps the shown position.
		activity.volume = DeviceSettings.getMaxVolume();
		// If a change listener is set on the bar, setProgress runs it with fromUser false, so that
		// listener applies the volume but does not save it.
		volumeBar.setProgress(activity.volume);

		// 保存当前亮度、声音值
		DeviceSettings.saveVolume(activity.volume);
	}
}
