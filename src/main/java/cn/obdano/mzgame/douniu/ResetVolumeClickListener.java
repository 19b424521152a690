/*
 * On click, plays the button sound and resets the settings screen's volume to zero, moving the
 * seek bar and saving the value through DeviceSettings.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class ResetVolumeClickListener implements View.OnClickListener {
	
	final GameSettingActivity activity;
	private final SeekBar seekBar;
	
	ResetVolumeClickListener(GameSettingActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		activity.volume = 0;
		seekBar.setProgress(activity.volume);
		DeviceSettings.saveVolume(activity.volume);
	}

}
