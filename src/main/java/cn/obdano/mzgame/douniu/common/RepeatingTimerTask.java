/*
 * Each time the timer fires, posts message 2 to the owning TimeoutTimer's handler, which moves the
 * callback off the timer thread.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Message;

import java.util.TimerTask;

final class RepeatingTimerTask extends TimerTask {
   final TimeoutTimer owner;

   RepeatingTimerTask(TimeoutTimer owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Message message = new Message();
      message.what = 2;
      this.owner.handler.sendMessage(message);
   }
}
