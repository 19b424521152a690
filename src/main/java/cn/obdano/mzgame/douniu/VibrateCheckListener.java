/*
 * Keeps the vibrate setting in step with a checkbox by passing each new checked state to
 * DeviceSettings.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final GameSettingActivity activity;
	
	VibrateCheckListener(GameSettingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Applies and saves the vibrate setting on every change, including programmatic ones.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The live flag is set before saving, so the new state already applies if saveVibrate
		// throws.
		if (isChecked){
			DeviceSettings.setVibrateEnabled(true);
			DeviceSettings.saveVibrate(true);
		}
		else{
			DeviceSettings.setVibrateEnabled(false);
			DeviceSettings.saveVibrate(false);
		}
	}

}
