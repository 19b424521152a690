package cn.obdano.mzgame.douniu;

/**
 * 定义了一组回调函数。
 */
public interface Callback
{
	public void onShow();
	public void onHide();
	public void onUpdate();
}
