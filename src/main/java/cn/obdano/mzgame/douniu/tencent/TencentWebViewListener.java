/*
 * Callback receiving the authorization code found by TencentWebViewDialog.
 */
package cn.obdano.mzgame.douniu.tencent;

public interface TencentWebViewListener {
	void onComplete(String verifier);
}
