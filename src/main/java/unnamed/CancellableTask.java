/*
 * Wraps a TaskRunnable2 as a Callable for an executor and lets the run be cancelled through
 * dispose. The inherited atomic reference holds the run's Future or one of two sentinel futures,
 * which are compared by identity to mark the finished and disposed states. call records the
 * running thread, so dispose can avoid interrupting the thread that is disposing itself, and
 * toString reports the state.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableTask extends AtomicReference<Future<?>> implements Callable<Void>, Disposable2 {
    /**
     * Sentinels that are never run; they exist only to be compared by identity.
     */
    public static final FutureTask DISPOSED_TASK;
    public static final FutureTask FINISHED_TASK;
    public final boolean mayInterrupt;
    public Thread runner;
    public final TaskRunnable2 work;

    static {
        RunnableAction runnable = BaseCardHandler.emptyAction;
        FINISHED_TASK = new FutureTask<>(runnable, null);
        DISPOSED_TASK = new FutureTask<>(runnable, null);
    }

    public CancellableTask(TaskRunnable2 work) {
        this.work = work;
        this.mayInterrupt = true;
    }

    @Override // unnamed.Disposable2
    public final void dispose() {
        // A finished task has nothing to cancel, and a second dispose finds DISPOSED_TASK and does
        // nothing.
        Future future = get();
        if (future != FINISHED_TASK) {
            FutureTask disposed = DISPOSED_TASK;
            // compareAndSet lets only one caller cancel the future; a null future has not been set
            // yet, so it is only marked disposed.
            if (future != disposed && compareAndSet(future, disposed) && future != null) {
                // never interrupt the thread that is disposing itself
                if (this.runner == Thread.currentThread()) {
                    future.cancel(false);
                    return;
                }
                future.cancel(this.mayInterrupt);
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Void call() {
        FutureTask futureTask = FINISHED_TASK;
        // dispose and toString both read this value.
        this.runner = Thread.currentThread();
        try {
            this.work.run();
        } catch (Throwable th) {
            // lazySet runs whether or not the work failed, so a dispose made during the run is
            // overwritten by Finished.
            lazySet(futureTask);
            this.runner = null;
            ConfigEntry.rethrowIfFatal(th);
            // The throwable is rethrown unwrapped, even if it is checked, although call declares
            // no exceptions.
            throw rethrow(th);
        }
        lazySet(futureTask);
        this.runner = null;
        return null;
    }

    public final String toString() {
        String str;
        Future future = get();
        if (future == FINISHED_TASK) {
            str = "Finished";
        } else if (future == DISPOSED_TASK) {
            str = "Disposed";
        } else if (this.runner != null) {
            str = "Running on " + this.runner;
        } else {
            str = "Waiting";
        }
        return getClass().getSimpleName() + "[" + str + "]";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable is thrown without being declared;
        // the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
