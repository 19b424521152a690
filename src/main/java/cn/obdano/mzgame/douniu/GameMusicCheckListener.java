/*
 * Background music check box of the in-game settings; a user change sets the flag, saves it and
 * starts or releases the music at once.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

final class GameMusicCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final GameActivity activity;

	GameMusicCheckListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// A pending skipCheckChange swallows this change, including the music start or stop. Otherwise
		// the setting, its saved value and playback all follow isChecked.
		if (activity.skipCheckChange)
			activity.skipCheckChange = false;
		else
		{
			SoundPlayer soundPlayer = SoundPlayer.getInstance();
			if (isChecked)
			{
				DeviceSettings.setBgMusicOn(true);
				DeviceSettings.saveBgMusic(true);
				soundPlayer.playBackground(activity);
			}
			else
			{
				DeviceSettings.setBgMusicOn(false);
				DeviceSettings.saveBgMusic(false);
				// Turning off releases the background player instead of pausing it, and checking
				// again starts it through playBackground.
				SoundPlayer.releaseBackground();
			}
		}
	}
}
