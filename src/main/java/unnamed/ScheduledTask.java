/*
 * Stores the arguments for a periodic schedule and applies them when schedule is called with a
 * completer. Mode 0 uses scheduleAtFixedRate, so runs start every period counted from
 * initialDelay. Any other mode uses scheduleWithFixedDelay, which counts the period from the end
 * of each run. Both modes wrap the command in a CompletableRunner with the holder and completer,
 * passing kind 0 or 2.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTask implements Schedulable {
   public final int mode;
   public final SchedulerHolder executor;
   public final Runnable command;
   public final long initialDelay;
   public final long period;
   public final TimeUnit unit;

   public ScheduledTask(SchedulerHolder executor, Runnable command, long initialDelay, long period, TimeUnit unit, int mode) {
      this.mode = mode;
      this.executor = executor;
      this.command = command;
      this.initialDelay = initialDelay;
      this.period = period;
      this.unit = unit;
   }

   @Override
   public final ScheduledFuture schedule(TaskCompleter completer) {
      switch(this.mode) {
      case 0: {
         SchedulerHolder holder = this.executor;
         return holder.scheduler.scheduleAtFixedRate(new CompletableRunner(holder, this.command, completer, 0), this.initialDelay, this.period, this.unit);
      }
      default: {
         SchedulerHolder holder = this.executor;
         return holder.scheduler.scheduleWithFixedDelay(new CompletableRunner(holder, this.command, completer, 2), this.initialDelay, this.period, this.unit);
      }
      }
   }
}
