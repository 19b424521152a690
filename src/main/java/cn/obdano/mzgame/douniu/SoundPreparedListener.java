/*
 * Starts playback once a MediaPlayer reports it is prepared. Any exception thrown by start is
 * logged through ExceptionLogger instead of being propagated.
 */
package cn.obdano.mzgame.douniu;

import android.media.MediaPlayer;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
	final SoundPlayer manager;

	SoundPreparedListener(SoundPlayer soundPlayer) {
		manager = soundPlayer;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		try {
			player.start();
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}
}
