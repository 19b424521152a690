/*
 * Starts the activity's rightAnimation as a looping frame animation, clearing one-shot before
 * start so that it repeats.
 */
package cn.obdano.mzgame.douniu;

// 帧动画
final class FrameAnimationRunnable implements Runnable {

	final GameHallActivity activity;
	
	FrameAnimationRunnable(final GameHallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.rightAnimation.setOneShot(false);
		this.activity.rightAnimation.start();
	}

}
