/*
 * Wraps a ThreadPoolExecutor behind the ExecutorService interface. Every call, and toString, goes
 * straight to the pool, and its result or exception comes back unchanged. The wrapper holds no
 * state besides the final delegate reference and two static fields. The class and its methods are
 * final, so no subclass can alter the forwarding.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An {@link ExecutorService} which forwards every method call to a {@link ThreadPoolExecutor}.
 */
public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Static and volatile, so one value is shared by all instances and a write on one thread is
     * seen by reads on others.
     */
    public static volatile int instanceCount;
    /**
     * Ten seconds converted to milliseconds, that is 10000.
     */
    public static final long SHUTDOWN_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Public, so callers can reach the pool itself, for example to inspect its queue; final, so it
     * cannot be replaced after construction.
     */
    public final ThreadPoolExecutor delegate;

    public DelegatingExecutorService(ThreadPoolExecutor delegate) {
        // Stored as given; each forwarding method dereferences it, so a null pool fails on first
        // use with NullPointerException.
        this.delegate = delegate;
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final <T> Future<T> submit(Callable<T> task) {
        return delegate.submit(task);
    }

    @Override
    public final <T> Future<T> submit(Runnable task, T result) {
        return delegate.submit(task, result);
    }

    @Override
    public final Future<?> submit(Runnable task) {
        return delegate.submit(task);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public final <T> List<Future<T>> invokeAll(
            Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(command);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
