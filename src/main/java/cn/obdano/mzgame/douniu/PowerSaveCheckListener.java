/*
 * Listener for the power-saving check box on the settings page. Checking it turns vibration and
 * background music off, both in DeviceSettings and on their check boxes, saves the power flag, and
 * drops the volume and brightness bars to their minimum. Unchecking reloads the saved brightness
 * and volume. While the activity's uncheckedBySeek flag is set, one callback is absorbed with no
 * effect.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class PowerSaveCheckListener implements CompoundButton.OnCheckedChangeListener {

    PowerSaveCheckListener(GameSettingActivity activity, CheckBox musicBox, SeekBar volumeBar, SeekBar brightnessBar) {
        super();
        this.activity = activity;
        this.musicBox = musicBox;
        this.volumeBar = volumeBar;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While uncheckedBySeek is set, one callback is consumed and the flag cleared, with no
        // settings changed.
        if (this.activity.uncheckedBySeek) {
            this.activity.uncheckedBySeek = false;
        } else if (isChecked) {
            DeviceSettings.setVibrateEnabled(false);
            this.activity.vibrateBox.setChecked(false);
            DeviceSettings.saveVibrate(false);
            DeviceSettings.setBgMusicOn(false);
            this.musicBox.setChecked(false);
            DeviceSettings.saveBgMusic(false);
            DeviceSettings.saveElectricity(true);
            // When checked, only the fields and bars change; this method does not save brightness
            // or volume. That is why the else branch can still read back the earlier saved values.
            this.activity.brightness = 30;
            // The brightness bar shows brightness minus 30, so 30 maps to 0 and 130 maps to 100.
            this.volumeBar.setProgress(0);
            this.brightnessBar.setProgress(this.activity.brightness - 30);
        } else {
            // When unchecked, both bars return to the saved brightness and volume.
            DeviceSettings.saveElectricity(false);
            // Both values are read from DeviceSettings, so they are whatever was last saved there.
            this.activity.brightness = DeviceSettings.getBrightness();
            this.activity.volume = DeviceSettings.getVolume();
            this.volumeBar.setProgress(this.activity.volume);
            this.brightnessBar.setProgress(this.activity.brightness - 30);
        }
    }

    final GameSettingActivity activity;
    private final CheckBox musicBox;
    private final SeekBar volumeBar;
    private final SeekBar brightnessBar;
}
