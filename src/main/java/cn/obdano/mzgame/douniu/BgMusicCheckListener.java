/*
 * Applies and saves the background music setting from a switch's new state, except when code set
 * uncheckedBySeek just before changing that switch.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class BgMusicCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final GameSettingActivity activity;
	
	BgMusicCheckListener(GameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// A change made from a seek listener only clears the flag, so it never touches the
		// background music setting.
		if (activity.uncheckedBySeek) {                 // 已经在SeekBar的监听器中对switchView状态改变了时，不执行下面的语句
			activity.uncheckedBySeek = false;
		} else {             // 由用户点击按钮改变的状态
			// Both branches set the live setting and the stored value together, so the current
			// state and the saved one always match.
			if (isChecked){
				DeviceSettings.setBgMusicOn(true);
				DeviceSettings.saveBgMusic(true);  // 打开相应的记录背景音乐开关状态的值
			}
			else{            
				DeviceSettings.setBgMusicOn(false);
				DeviceSettings.saveBgMusic(false);
			}
		}
	}

}
