/*
 * Click handler for the settings page's maximum-brightness button. It sets the activity's
 * brightness field, moves the seek bar to match and saves the brightness through DeviceSettings.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class MaxBrightnessClickListener implements View.OnClickListener {
	
	final GameSettingActivity activity;
	private final SeekBar seekBar;
	
	MaxBrightnessClickListener(GameSettingActivity activity, SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	/**
	 * Progress 225 plus the seek bar's offset of 30 gives brightness 255; both settings are saved.
	 */
	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playButton(activity);
		activity.brightness = 255;
		seekBar.setProgress(255-30);
		DeviceSettings.saveBrightness(activity.brightness);
		// The saved volume is the activity's current value, which this click does not change.
		DeviceSettings.saveVolume(activity.volume);
	}

}
