package cn.obdano.mzgame.douniu;

/**
 * Continues from the start screen by calling StartActivity.goToNextScreen.
 */
final class StartTaskRunnable implements Runnable {

	final StartActivity activity;

	StartTaskRunnable(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.goToNextScreen();
	}

}
