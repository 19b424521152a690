package cn.obdano.mzgame.douniu;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    SettingCheckListener(GameSettingActivity activity, CheckBox musicBox, SeekBar volumeBar, SeekBar brightnessBar) {
        super();
        this.activity = activity;
        this.checkBox = musicBox;
        this.seekBar = volumeBar;
        this.seekBar2 = brightnessBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While activity.flag is set, one callback is consumed and the flag cleared, with no
        // settings changed.
        if (this.activity.flag) {
            this.activity.flag = false;
        } else if (isChecked) {
            DeviceSettings.setVibrateEnabled(false);
            this.activity.vibrateBox.setChecked(false);
            DeviceSettings.saveVibrate(false);
            DeviceSettings.setBgMusicOn(false);
            this.checkBox.setChecked(false);
            DeviceSettings.saveBgMusic(false);
            DeviceSettings.saveElectricity(true);
            this.activity.brightness = 30;
            // The brightness bar shows brightness minus 30, so 30 maps to 0 and 130 maps to 100.
            int progress2 = this.activity.brightness - 30;
            this.seekBar.setProgress(0);
            this.seekBar2.setProgress(progress2);
        } else {
            // When unchecked, both bars return to the saved brightness and volume.
            DeviceSettings.saveElectricity(false);
            this.activity.brightness = DeviceSettings.getBrightness();
            this.activity.volume = DeviceSettings.getVolume();
            this.seekBar.setProgress(this.activity.volume);
            int progress3 = this.activity.brightness - 30;
            this.seekBar2.setProgress(progress3);
        }
    }

    final GameSettingActivity activity;
    private final CheckBox checkBox;
    private final SeekBar seekBar;
    private final SeekBar seekBar2;
}
