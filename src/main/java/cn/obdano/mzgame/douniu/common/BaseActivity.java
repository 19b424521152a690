/*
 * Each subclass gets a fresh ActivityHandler in onCreate and becomes currentActivity on creation
 * and on every resume. RoomClient reads currentActivity.handler for each packet, so socket events
 * follow the screen most recently created or resumed. processMessage forwards to the subclass's
 * handleMessage and ignores the boolean it returns.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the game's screens: keeps the screen in front as currentActivity, whose handler receives
 * the socket events, and hands each message to the screen's handleMessage.
 */
public abstract class BaseActivity extends Activity {
	public static BaseActivity currentActivity;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ActivityHandler(this);
		currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		// Only the ActivityStack entry is dropped here. currentActivity is left as is, so after
		// the front screen is destroyed it still names that screen until another onCreate or
		// onResume runs.
		ActivityStack.remove(this);
		super.onDestroy();
	}

	final void processMessage(Message msg) {
		handleMessage(msg);
	}

	protected abstract boolean handleMessage(Message msg);
}
