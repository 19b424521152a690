/*
 * Turns the settings screen's brightness bar into live screen brightness and, for drags by the
 * user, saves brightness and volume and switches the power-save box off. It shares the
 * uncheckedBySeek flag with the switch listener, so the uncheck it causes is not handled as the
 * user's own choice.
 */
package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final GameSettingActivity activity;
	
	BrightnessSeekListener(GameSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is offset by 30, so progress 0 gives brightness 30 and progress 225 gives 255,
		// e.g. 100 gives 130.
		activity.brightness = progress + 30;           // 亮度设置，最小为30
		// Applied on every change, including setProgress calls from code, so the screen follows
		// the bar at once.
		DeviceSettings.setBrightness(activity.brightness, activity);
		// Both brightness and volume are saved on a drag, the same as in the volume bar.
		if (fromUser) {                         // 是用户拖动的
			activity.uncheckedBySeek = true;                       // 拖动SeekBar标志设置为true
			DeviceSettings.saveBrightness(activity.brightness);  // 记录用户设置的屏幕亮度
			DeviceSettings.saveVolume(activity.volume);        // 记录用户设置的音量
			// Unchecking fires the switch listener, which consumes the flag set above instead of
			// acting on the change.
			if (activity.electricityBox.isChecked()) {             // 省电开关是开的，拖动时，把省电开关关闭
				activity.electricityBox.setChecked(false);
				DeviceSettings.saveElectricity(false);
			} else {
				activity.uncheckedBySeek = false;                  // 开关未选中，不会触发开关监听，复位标志
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		seekBar.getProgress();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.getProgress();
	}
}
