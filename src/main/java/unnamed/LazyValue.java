/*
 * Computes a TimerValue once, on first getValue, using double-checked locking: the volatile value
 * field is read without a lock and only rechecked under the lock while it still holds
 * Sentinel.UNINITIALIZED.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
   public TimerCallback initializer;
   public volatile Object value;
   public final Object lock;

   public LazyValue(TimerCallback initializer) {
      this.initializer = initializer;
      this.value = Sentinel.UNINITIALIZED;
      this.lock = this;
   }

   public Object getValue() {
      Object _v = this.value;
      if (_v != Sentinel.UNINITIALIZED) {
         return _v;
      } else {
         synchronized (this.lock) {
            _v = this.value;
            if (_v == Sentinel.UNINITIALIZED) {

               // A null initializer while still uninitialized is reported through AppUtils.report
               // and then thrown as NullPointerException.
               TimerCallback callback = this.initializer;
               if(callback == null)
               {
                  NullPointerException e = new NullPointerException();
                  AppUtils.report(e);
                  throw e;
               }
               SmsVerifyFragment fragment = callback.source;
               long startTime = fragment.maxMillis;
               long endTime = fragment.tickMillis;

               TimerValue timerValue = new TimerValue(callback.source, startTime, endTime);

               this.value = timerValue;
               _v = timerValue;
               // Clearing the initializer after the value is stored drops the reference to the
               // callback and its fragment.
               this.initializer = null;
            }
         }

         return _v;
      }
   }

   @Override
   public String toString() {
      // Does not force initialization.
      return this.value != Sentinel.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
