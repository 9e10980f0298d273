/*
 * Future that is completed by hand through set or setException. Its timing comes from a
 * ScheduledFuture obtained by scheduling a task that holds this object. Delay and ordering queries
 * go to that scheduled future, and once this future finishes in any way, afterDone cancels it.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ResolvableScheduledFuture extends AbstractResolvableFuture implements ScheduledFuture {
    public final ScheduledFuture delegate;

    public ResolvableScheduledFuture(final Schedulable schedulable) {
        this.delegate = schedulable.schedule(new IndexedTask(18, this));
    }

    @Override
    public final boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public final void afterDone() {
        this.delegate.cancel(this.wasInterrupted());
    }

    @Override
    public final int compareTo(Object delayed) {
        Delayed o = (Delayed) delayed;
        return this.delegate.compareTo(o);
    }

    @Override
    public final long getDelay(final TimeUnit timeUnit) {
        return this.delegate.getDelay(timeUnit);
    }
}
