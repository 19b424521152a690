/*
 * Click handler for the settings page's maximum-volume button. It writes the device maximum into
 * the activity's volume field, moves the seek bar there and saves the value.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class MaxVolumeClickListener implements View.OnClickListener {
	
	final GameSettingActivity activity;
	private final SeekBar seekBar;
	
	
	MaxVolumeClickListener(GameSettingActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	/**
	 * Sets the volume to the device maximum. The seek listener applies it when the progress
	 * actually changes, and the value is saved here.
	 */
	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		activity.volume = DeviceSettings.getMaxVolume();
		// The volume bar's progress is the raw volume with no offset, unlike the brightness bar,
		// which is shifted by 30.
		seekBar.setProgress(activity.volume);
		DeviceSettings.saveVolume(activity.volume);
	}

}
