/*
 * Pairs one MediaPlayer, created with the slot, with the raw resource id last loaded into it. The
 * pool matches on that id to find background music.
 */
package cn.obdano.mzgame.douniu;

import android.media.MediaPlayer;

final class PlayerSlot {
	final SoundPlayer manager;
    private MediaPlayer player;
    private int soundId;

    public PlayerSlot(SoundPlayer soundPlayer) {
    	manager = soundPlayer;
		player = new MediaPlayer();
	}

	public final MediaPlayer getPlayer() {
		return player;
	}

	public final void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public final int getSoundId() {
		return soundId;
	}
}
