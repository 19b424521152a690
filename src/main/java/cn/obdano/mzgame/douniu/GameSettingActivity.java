/*
 * Settings screen that loads the stored volume, brightness and switch states into its controls. It
 * hands changes to listener classes that receive this activity and write the values back. For a
 * logged-in user it also loads the friend inbox on open and sends the friend switch to the server
 * on close.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.DeviceSettings;
import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.GameConfig;

// 游戏设置
public class GameSettingActivity extends BaseActivity {

	boolean uncheckedBySeek;
	/**
	 * Volume and brightness as last applied; onCreate sets them from the stored values.
	 */
	int volume;
	int brightness;
	CheckBox electricityBox;
	CheckBox vibrateBox;
	CheckBox friendBox;
	ProgressBar progressBar;

	@Override
	protected final boolean handleMessage(Message message) {
		return false;
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.setting_activity);
		((ImageView) findViewById(R.id.back)).setOnClickListener(new SettingExitListener(this));
		SeekBar volumeBar = (SeekBar) findViewById(R.id.volumeSeek);
		int oldVolume = DeviceSettings.getVolume();
		volume = oldVolume;
		// Writes the stored volume back, so the device matches the bar from the start.
		DeviceSettings.setVolume(oldVolume);
		volumeBar.setProgress(oldVolume);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		((ImageView) findViewById(R.id.volumeSmall)).setOnClickListener(
				new ResetVolumeClickListener(this, volumeBar));
		((ImageView) findViewById(R.id.volumeLarge)).setOnClickListener(
				new MaxVolumeClickListener(this, volumeBar));
		SeekBar brightnessBar = (SeekBar) findViewById(R.id.brightSeek);
		// A maximum of 225 plus the offset of 30 lets the bar span brightness 30 to 255.
		brightnessBar.setMax(225);
		int storedBrightness = DeviceSettings.getBrightness();
		// 进度条从亮度 30 开始
		int progress = storedBrightness - 30;
		// Stored values under 30 are raised to 30; e.g. 20 gives progress 0 and brightness 30,
		// while 200 gives progress 170.
		if(progress < 0) {
			progress = 0;
			brightness = 30;
		} else {
			brightness = storedBrightness;
		}
		DeviceSettings.setBrightness(brightness, this);
		brightnessBar.setProgress(progress);
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		((ImageView) findViewById(R.id.brightLow)).setOnClickListener(new MinBrightnessClickListener(this, brightnessBar));
		((ImageView) findViewById(R.id.brightHigh)).setOnClickListener(new MaxBrightnessClickListener(this, brightnessBar));
		CheckBox musicBox = (CheckBox) findViewById(R.id.bgMusicCheck);
		musicBox.setOnCheckedChangeListener(new BgMusicCheckListener(this));
		vibrateBox = (CheckBox) findViewById(R.id.vibrateCheck);
		vibrateBox.setOnCheckedChangeListener(new VibrateCheckListener(this));
		electricityBox = (CheckBox) findViewById(R.id.electricityCheck);
		// This listener is attached before setChecked below, so restoring a checked state fires it
		// as a tap would; it also gets the music box and both bars.
		electricityBox.setOnCheckedChangeListener(
				new PowerSaveCheckListener(this, musicBox, volumeBar, brightnessBar));
		boolean isElectricityChecked = DeviceSettings.isElectricityChecked();
		electricityBox.setChecked(isElectricityChecked);
		boolean isVibrateChecked = DeviceSettings.isVibrateChecked();
		vibrateBox.setChecked(isVibrateChecked);
		// Vibrate and music are applied explicitly, because setChecked does not call the listener
		// when the state does not change.
		DeviceSettings.setVibrateEnabled(isVibrateChecked);
		boolean isBgMusicChecked = DeviceSettings.isBgMusicChecked();
		musicBox.setChecked(isBgMusicChecked);
		DeviceSettings.setBgMusicOn(isBgMusicChecked);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		friendBox = (CheckBox) findViewById(R.id.friendCheck);
		// Registers this activity with the friend manager before any inbox request is made.
		FriendManager.getInstance().setActivity(this);
		int userId = GameConfig.getInstance().ownUserId;
		// Inbox loading and the friend update run only when userId is not 0.
		if(userId != 0) {
			FriendManager.getInstance().loadInbox(new SettingResultCallback(this), userId);
		}
		ActivityStack.push(this);
		return;
	}

	public void onDestroy() {
		super.onDestroy();
		int userId = GameConfig.getInstance().ownUserId;
		if(userId != 0) {
			int friend = 0;
			// The friend switch is sent as 1 when checked and 0 otherwise.
			if(friendBox.isChecked()) {
				friend = 1;
			}
			FriendManager.getInstance().updateFriend(new LogCallback(this), userId, friend);
		}
		return;
	}
}
