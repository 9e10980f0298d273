package unnamed;

/**
 * Runs a BackgroundCallable when a subscriber attaches and delivers its single result, or its
 * error, to that subscriber through a SingleValueQueue.
 */
public final class CallableFlowable extends StringUtil {
    public final BackgroundCallable callable;

    public CallableFlowable(BackgroundCallable backgroundCallable) {
        this.callable = backgroundCallable;
    }

    @Override
    public final void subscribeActual(QueueOwner queueOwner) {
        SingleValueQueue singleValueQueue = new SingleValueQueue(queueOwner);
        queueOwner.onSubscribe(singleValueQueue);
        // A subscriber that cancels inside onSubscribe stops the callable from running at all.
        if (!singleValueQueue.isCancelled()) {
            Object call;
            try {
                call = this.callable.call();
            } catch (Throwable th) {
                // After any fatal throwable is rethrown, an error that arrives after cancellation
                // goes to ErrorReporter instead of the cancelled subscriber.
                ConfigEntry.rethrowIfFatal(th);
                if (singleValueQueue.isCancelled()) {
                    ErrorReporter.report(th);
                    return;
                } else {
                    queueOwner.onError(th);
                    return;
                }
            }
            Object obj = null;
            int i = singleValueQueue.get();
            // If the queue's state has any of the bits in 54 set, nothing is emitted.
            if ((i & 54) != 0) {
                return;
            }
            // In state 8 the result is stored in the queue and null is passed to onNext. In any
            // other state the result itself is passed to onNext.
            if (i == 8) {
                singleValueQueue.value = call;
                singleValueQueue.lazySet(16);
            } else {
                singleValueQueue.lazySet(2);
                obj = call;
            }
            QueueOwner queueOwner2 = singleValueQueue.source;
            queueOwner2.onNext(obj);
            // onComplete is skipped when the state has become 4 by the time onNext returns.
            if (singleValueQueue.get() != 4) {
                queueOwner2.onComplete();
            }
        }
    }
}
