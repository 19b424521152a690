/*
 * Runs on the Looper of the thread that created the TimeoutTimer. It turns message 2 into a
 * listener.onTimeout call before the default handling.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

final class TimeoutTimerHandler extends Handler {
   final TimeoutTimer owner;

   TimeoutTimerHandler(TimeoutTimer owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 2:
         this.owner.listener.onTimeout(this.owner);
      default:
         super.handleMessage(message);
      }
   }
}
