package cn.obdano.mzgame.douniu;

import android.app.Activity;

/**
 * Notes the screen that opens the shop or the settings. Nothing in the app reads what it notes,
 * so tracking does nothing.
 */
final class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();

	static ActivityTracker getInstance() {
		return instance;
	}

	final void track(Activity activity) {
	}
}
