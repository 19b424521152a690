/*
 * Changes the game volume as the phone's call state changes, through DeviceSettings. Ringing sets
 * the volume to 0, and both idle and off-hook apply the value getVolume() returns.
 */
package cn.obdano.mzgame.douniu;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.obdano.mzgame.douniu.common.DeviceSettings;

/**
 * 电话监听
 */
final class CallStateListener extends PhoneStateListener
{
	final DouNiu activity;

	CallStateListener(DouNiu activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber)
	{
		switch(state)
		{
		case TelephonyManager.CALL_STATE_IDLE:
			// Idle and off-hook pass getVolume() back into setVolume, which undoes the 0 set while
			// ringing.
			DeviceSettings.setVolume(DeviceSettings.getVolume());
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			DeviceSettings.setVolume(0);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			DeviceSettings.setVolume(DeviceSettings.getVolume());
			break;
		}

		// The superclass is called last, so the volume change comes before the base handling.
		super.onCallStateChanged(state, incomingNumber);
	}

}
