/*
 * A TextCallback for the settings screen that only logs: success logs a fixed line, and failure
 * logs the error message.
 */
package cn.obdano.mzgame.douniu;

import android.util.Log;

import cn.obdano.mzgame.douniu.common.TextCallback;

final class LogCallback implements TextCallback {
	
	final GameSettingActivity activity;
	
	LogCallback(GameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		Log.i("result", "success");
	}

	@Override
	public final void onFailure(String errorMsg) {
		Log.i("errorMsg", errorMsg);
	}
}
