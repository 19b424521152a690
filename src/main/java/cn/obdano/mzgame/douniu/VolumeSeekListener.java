/*
 * Keeps the activity's volume field and DeviceSettings in step with the seek bar. A user drag also
 * saves volume and brightness and switches the electricity checkbox off.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

/**
 * 设置音量条的进度时触发
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final GameSettingActivity activity;
	
	VolumeSeekListener(GameSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.volume = progress;
		DeviceSettings.setVolume(progress);
		if (fromUser) {  // 是用户拖动的
			activity.uncheckedBySeek = true;  // 拖动SeekBar标志设置为true
			DeviceSettings.saveVolume(progress);
			DeviceSettings.saveBrightness(activity.brightness);
			// Unchecking fires the checkbox's change listener, which can read uncheckedBySeek to
			// tell this change from a direct tap.
			if (activity.electricityBox.isChecked()) {
				activity.electricityBox.setChecked(false);
				DeviceSettings.saveElectricity(false);
			} else {
				activity.uncheckedBySeek = false;  // 开关未选中，不会触发开关监听，复位标志
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
