/*
 * Callback run on the handler's thread when a TimeoutTimer fires.
 */
package cn.obdano.mzgame.douniu.common;

public interface TimeoutListener {
   void onTimeout(TimeoutTimer timer);
}
