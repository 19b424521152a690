/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package cn.obdano.mzgame.douniu;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.Closeable;

/**
 * Helpers of the crop screens: a quiet close, and a job run on its own thread under a progress
 * dialog that ProgressTask closes when the job ends or the activity is destroyed.
 */
final class AsyncTaskRunner {
	private AsyncTaskRunner() {
	}

	static void closeSilently(Closeable closeable) {
		// A null closeable is a no-op, and any close failure is swallowed, so it can be called
		// from finally blocks.
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			// nothing to do
		}
	}

	static void runWithProgress(MonitoredActivity activity, String message, Runnable job, Handler handler) {
		// Indeterminate and not cancelable, so the user cannot dismiss it and only ProgressTask
		// closes it.
		ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
		// The dialog is already showing on the calling thread before the job thread starts.
		new Thread(new ProgressTask(activity, job, dialog, handler)).start();
	}
}
