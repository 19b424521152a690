/*
 * Click handler for the minimum-brightness button. It sets the activity's brightness to its floor
 * of 30, moves the seek bar to 0, and saves that brightness together with the current volume,
 * which is left unchanged.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class MinBrightnessClickListener implements View.OnClickListener {
	
	final GameSettingActivity activity;
	private final SeekBar seekBar;
	
	MinBrightnessClickListener(GameSettingActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}
	
	/**
	 * Brightness 30 matches progress 0 because the seek bar adds 30 to its progress.
	 */
	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		activity.brightness = 30;
		seekBar.setProgress(0);
		DeviceSettings.saveBrightness(activity.brightness);
		DeviceSettings.saveVolume(activity.volume);
	}

}
