/*
 * Three activity lifecycle hooks: started, stopped and destroyed.
 */
package cn.obdano.mzgame.douniu;

/**
 * 定义了一组回调函数。
 */
public interface Callback
{
	public void onActivityDestroyed();
	public void onActivityStopped();
	public void onActivityStarted();
}
