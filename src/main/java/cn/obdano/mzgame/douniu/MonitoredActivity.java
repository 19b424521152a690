/*
 * Keeps a duplicate-free list of Callback objects and calls them in registration order, after the
 * superclass has handled the same lifecycle step. The list is a raw ArrayList, so each element is
 * cast to Callback when it is called.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Forwards lifecycle events to registered callbacks: onStart calls onActivityStarted, onStop calls
 * onActivityStopped and onDestroy calls onActivityDestroyed.
 */
public class MonitoredActivity extends NoSearchActivity {
	private final ArrayList listeners = new ArrayList();

	public final void addListener(Callback callback) {
		// contains relies on equals, so adding an equal callback twice still registers it only
		// once.
		if (!this.listeners.contains(callback)) {
			this.listeners.add(callback);
		}
	}

	public final void removeListener(Callback callback) {
		this.listeners.remove(callback);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 只遍历监听器，不做通知
		Iterator iterator = this.listeners.iterator();
		// Walks the list without calling anything, so callbacks get no create event.
		while (iterator.hasNext()) {
			iterator.next();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			Callback callback = (Callback) iterator.next();
			callback.onActivityDestroyed();
		}
	}

	protected void onStart() {
		super.onStart();
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			Callback callback = (Callback) iterator.next();
			callback.onActivityStarted();
		}
	}

	protected void onStop() {
		super.onStop();
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			Callback callback = (Callback) iterator.next();
			callback.onActivityStopped();
		}
	}

}
