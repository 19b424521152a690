/*
 * Keeps one static, shared list of activities that register and unregister themselves, so
 * finishAll can finish every tracked activity except the login screen in one pass.
 */
package cn.obdano.mzgame.douniu.common;

import android.util.Log;

import cn.obdano.mzgame.douniu.LoginActivity;

import java.util.ArrayList;

public final class ActivityStack {

	public static ArrayList activities = new ArrayList();

	public static void finishAll() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			BaseActivity ba = (BaseActivity) activities.get(i);
			// The match is on exact class, so only a LoginActivity itself is kept open; it also
			// stays in the list, since finishAll never removes entries.
			if (ba.getClass() != LoginActivity.class) {

				ba.finish();
				Log.i("closeActivity", String.valueOf(i));
			}
		}
	}

	public static void push(BaseActivity activity) {
		activities.add(activity);
	}

	public static void clear() {
		activities.clear();
	}

	public static void remove(BaseActivity activity) {
		activities.remove(activity);
	}

}
