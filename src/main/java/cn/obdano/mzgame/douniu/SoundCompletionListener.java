/*
 * When a player finishes a sound, hands its slot back to the static SoundPlayer.pool so that a
 * later effect can reuse it.
 */
package cn.obdano.mzgame.douniu;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlayer manager;
	private final PlayerSlot playerSlot;

	SoundCompletionListener(SoundPlayer manager, PlayerSlot slot) {
		this.manager = manager;
		
		playerSlot = slot;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		SoundPlayer.pool.release(playerSlot);
	}
}
