/*
 * Callback with one method for a successful result and one for a failure, each given a string.
 */
package cn.obdano.mzgame.douniu.common;

public interface TextCallback {

	public abstract void onSuccess(String content);

	public abstract void onFailure(String content);

}
