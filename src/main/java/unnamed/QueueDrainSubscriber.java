/*
 * Passes signals from an upstream source to a downstream QueueOwner on a scheduler worker,
 * buffering values in a queue between them. onNext, onError and onComplete record their signal,
 * and the call that raises the inherited work counter from 0 schedules run on the worker. run then
 * drains until its missed count falls back to 0, so only one drain runs at a time. onSubscribe
 * picks the queue: the upstream's own if it accepts fusion mode 1 or 2, otherwise a BoundedQueue
 * of bufferSize. After the downstream calls requestFusion, run only signals with onNext(null), and
 * the downstream pulls values through poll, isEmpty and clear.
 */
package unnamed;

public final class QueueDrainSubscriber extends AtomicQueue implements QueueOwner, Runnable {
   public final QueueOwner downstream;
   public final int bufferSize;
   public ObjectQueue queue;
   /**
    * Set by cancel or by a terminal emission; the drain loops stop once they see it.
    */
   public volatile boolean cancelled;
   public volatile boolean done;
   public Throwable error;
   public final AbstractScheduler worker;
   /**
    * Upstream handle, cast to Disposable2 when it is disposed; a non-null value means onSubscribe
    * has already run.
    */
   public Object subscription;
   public boolean outputFused;
   /**
    * Holds the mode the upstream accepted, 1 or 2, and stays 0 when no fusion took place.
    */
   public int fusionMode;

   public QueueDrainSubscriber(QueueOwner downstream, AbstractScheduler worker, int bufferSize) {
      this.downstream = downstream;
      this.worker = worker;
      this.bufferSize = bufferSize;
   }

   @Override
   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         // Only the caller that moves the counter from 0 schedules a drain; any other caller just
         // leaves an extra count for run to pick up.
         if (this.getAndIncrement() == 0) {
            AbstractScheduler worker = this.worker;
            worker.scheduleInNanos(this);
         }
      }

   }

   @Override
   public final void cancel() {
      if (!this.cancelled) {
         this.cancelled = true;
         Disposable2 upstream = (Disposable2)this.subscription;
         upstream.dispose();
         this.worker.dispose();
         // The queue is cleared here only if no drain is active; otherwise the running drain sees
         // cancelled and stops. Under output fusion this clear is skipped.
         if (!this.outputFused && this.getAndIncrement() == 0) {
            ObjectQueue queue = this.queue;
            queue.clear();
         }

      }
   }

   @Override
   public final void onSubscribe(Disposable2 subscription) {
      // A second subscription is disposed and reported as a DuplicateSubscriptionException, and
      // the first one stays in place.
      if (this.subscription != null) {
         subscription.dispose();
         DuplicateSubscriptionException fusionError = new DuplicateSubscriptionException();
         ErrorReporter.report(fusionError);
      } else {
         this.subscription = subscription;
         if (subscription instanceof FusableQueue) {
            FusableQueue fusable = (FusableQueue)subscription;
            int mode = fusable.requestFusion();
            // Mode 1: the fused queue already holds every value, so done is set at once and a
            // drain is scheduled right after the downstream subscribes.
            if (mode == 1) {
               this.fusionMode = mode;
               this.queue = fusable;
               this.done = true;
               QueueOwner downstream = this.downstream;
               downstream.onSubscribe(this);
               if (this.getAndIncrement() == 0) {
                  AbstractScheduler worker = this.worker;
                  worker.scheduleInNanos(this);
               }

               return;
            }

            // Mode 2: values stay in the upstream's queue, and later onNext calls only trigger
            // draining.
            if (mode == 2) {
               this.fusionMode = mode;
               this.queue = fusable;
               QueueOwner fusedDownstream = this.downstream;
               fusedDownstream.onSubscribe(this);
               return;
            }
         }

         this.queue = new BoundedQueue(this.bufferSize);
         QueueOwner plainDownstream = this.downstream;
         plainDownstream.onSubscribe(this);
      }
   }

   @Override
   public final void clear() {
      ObjectQueue queue = this.queue;
      queue.clear();
   }

   @Override
   public final int requestFusion() {
      // Always answers 2, which switches run to the signal-only path.
      this.outputFused = true;
      return 2;
   }

   @Override
   public final void onNext(Object value) {
      if (!this.done) {
         // In mode 2 the value is already in the fused queue, so only the drain is triggered.
         if (this.fusionMode != 2) {
            ObjectQueue queue = this.queue;
            queue.offer(value);
         }

         if (this.getAndIncrement() == 0) {
            AbstractScheduler worker = this.worker;
            worker.scheduleInNanos(this);
         }
      }

   }

   public final boolean checkTerminated(boolean isDone, boolean isEmpty, QueueOwner child) {
      if (this.cancelled) {
         ObjectQueue queue = this.queue;
         queue.clear();
         return true;
      } else {
         // An error is emitted as soon as done is seen, dropping values still queued, while normal
         // completion waits until the queue is empty.
         if (isDone) {
            Throwable errorValue = this.error;
            if (errorValue != null) {
               this.cancelled = true;
               ObjectQueue queue = this.queue;
               queue.clear();
               child.onError(errorValue);
               this.worker.dispose();
               return true;
            }

            if (isEmpty) {
               this.cancelled = true;
               child.onComplete();
               this.worker.dispose();
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final boolean isEmpty() {
      ObjectQueue queue = this.queue;
      return queue.isEmpty();
   }

   @Override
   public final void onError(Throwable error) {
      // An error that arrives after termination cannot reach the downstream, so it goes to
      // ErrorReporter.
      if (this.done) {
         ErrorReporter.report(error);
      } else {
         this.error = error;
         this.done = true;
         if (this.getAndIncrement() == 0) {
            AbstractScheduler worker = this.worker;
            worker.scheduleInNanos(this);
         }

      }
   }

   @Override
   public final Object poll() {
      ObjectQueue queue = this.queue;
      return queue.poll();
   }

   @Override
   public final void run() {
      Throwable errorValue;
      if (this.outputFused) {
         // fused output: the downstream polls this queue itself, so only signal availability
         int missed = 1;

         while (!this.cancelled) {
            // The volatile done is read before error, and onError writes error before done, so an
            // error set alongside done is always visible here.
            boolean isDone = this.done;
            errorValue = this.error;
            if (isDone && errorValue != null) {
               this.cancelled = true;
               this.downstream.onError(this.error);
               this.worker.dispose();
               return;
            }

            this.downstream.onNext(null);
            if (isDone) {
               this.cancelled = true;
               errorValue = this.error;
               if (errorValue != null) {
                  this.downstream.onError(errorValue);
               } else {
                  this.downstream.onComplete();
               }

               this.worker.dispose();
               return;
            }

            // For example, missed starts at 1; if two more signals arrive during a pass, the
            // counter is 3. addAndGet(-1) then gives 2 and another pass runs, and addAndGet(-2)
            // gives 0, so run exits.
            missed = this.addAndGet(-missed);
            if (missed == 0) {
               return;
            }
         }

      } else {
         ObjectQueue queue = this.queue;
         QueueOwner child = this.downstream;
         int missed = 1;

         boolean isEmpty;
         while (!this.checkTerminated(this.done, queue.isEmpty(), child)) {
            while (true) {
               // done is read before polling: if it was already true and poll then returns null,
               // the queue really is drained and completing is correct.
               boolean isDone = this.done;

               Object value;
               try {
                  value = queue.poll();
               } catch (Throwable ex) {
                  // A poll failure goes through rethrowIfFatal first, then cancels upstream and
                  // the worker and becomes the downstream error.
                  ConfigEntry.rethrowIfFatal(ex);
                  this.cancelled = true;
                  Disposable2 upstream = (Disposable2)this.subscription;
                  upstream.dispose();
                  queue.clear();
                  child.onError(ex);
                  this.worker.dispose();
                  return;
               }

               if (value == null) {
                  isEmpty = true;
               } else {
                  isEmpty = false;
               }

               if (this.checkTerminated(isDone, isEmpty, child)) {
                  return;
               }

               if (isEmpty) {
                  missed = this.addAndGet(-missed);
                  if (missed == 0) {
                     return;
                  }
                  break;
               }

               child.onNext(value);
            }
         }

      }
   }
}
