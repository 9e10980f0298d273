/*
 * Base for runnables tied to a ClientHolder. Construction records wall-clock and elapsed-realtime
 * start times. run skips doWork when the owner is disabled. When doWork throws, run passes the
 * exception and logFailures to the owner's handleError and then calls onFinish.
 */
package unnamed;

import android.os.SystemClock;

public abstract class GuardedRunnable implements Runnable {
   public final ClientHolder owner;
   public final long startElapsed;
   public final long startTime;
   public final boolean logFailures;

   public GuardedRunnable(ClientHolder owner, boolean logFailures) {
      this.owner = owner;
      // The clock.getClass() calls serve as null checks on the owner's clock.
      owner.clock.getClass();
      this.startTime = System.currentTimeMillis();
      owner.clock.getClass();
      this.startElapsed = SystemClock.elapsedRealtime();
      this.logFailures = logFailures;
   }

   @Override
   public final void run() {
      ClientHolder owner = this.owner;
      if (owner.disabled) {
         this.onFinish();
      } else {
         try {
            // After doWork returns normally, run does not call onFinish.
            this.doWork();
         } catch (Exception e) {
            owner.handleError(e, false, this.logFailures);
            this.onFinish();
         }

      }
   }

   public abstract void doWork();

   public void onFinish() {
   }
}
