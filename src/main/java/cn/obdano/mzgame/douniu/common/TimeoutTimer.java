/*
 * Runs a repeating or one-shot java.util.Timer task and relays every firing through a Handler to
 * the listener.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class TimeoutTimer {
   Handler handler = new TimeoutTimerHandler(this);
   private boolean running = false;
   public Timer timer = new Timer();
   private TimerTask timerTask;
   TimeoutListener listener;

   public TimeoutTimer(TimeoutListener listener) {
      this.listener = listener;
   }

   private void releaseTimer() {
      if(this.timerTask != null) {
         this.timerTask.cancel();
         this.timerTask = null;
      }

      // A cancelled java.util.Timer cannot be reused, so the field is nulled. After stop, neither
      // start method nor stop or restart may be called again on this instance.
      this.timer.cancel();
      this.timer = null;
   }

   public final void startRepeating(int period) {
      this.running = true;
      this.timerTask = new RepeatingTimerTask(this);
      this.timer.schedule(this.timerTask, (long)period, (long)period);
   }

   public final void startTimeout() {
      this.running = true;
      this.timerTask = new TimeoutTimerTask(this);
      // Fires once, after 300000 ms (five minutes). isRunning stays true after it fires, until
      // stop or restart.
      this.timer.schedule(this.timerTask, 300000L);
   }

   public final void restart() {
      this.releaseTimer();
      this.running = false;
      this.timer = new Timer();
   }

   public final void stop() {
      this.releaseTimer();
      this.running = false;
   }

   public final boolean isRunning() {
      return this.running;
   }
}
