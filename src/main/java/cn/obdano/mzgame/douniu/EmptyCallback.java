/*
 * Callback whose hooks do nothing; subclasses override only the lifecycle hooks they need.
 */
package cn.obdano.mzgame.douniu;

/**
 * Callback 接口的一个空实现，以方便使用。
 */
public class EmptyCallback implements Callback
{
	@Override
	public void onActivityDestroyed() {
	}

	@Override
	public void onActivityStopped() {
	}

	@Override
	public void onActivityStarted() {
	}
}
