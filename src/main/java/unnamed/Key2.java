/*
 * Holds a task result that completes once, under lock, with a result, an exception or a cancel.
 * After completing it flushes its ListenerQueue, which runs the callbacks registered by the
 * add*Listener methods and continueWith. Each callback checks the outcome and posts the matching
 * listener or continuation to its own executor. Callbacks added after completion still fire,
 * because registration calls notifyIfComplete.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task's result: completes once, with a result, an exception or cancelled, and then hands
 * itself to its listeners.
 */
public class Key2 {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    /**
     * A second name for the same queue, not a separate one.
     */
    public final ListenerQueue listenerQueue = listeners;
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;
    /** As a protobuf message (ServiceRequester): its encoded size, -1 until computed. */
    public int memoizedSerializedSize = -1;

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Checks run in a fixed order: incomplete throws IllegalStateException, then canceled throws
     * CancellationException, then a stored exception is rethrown wrapped in a RuntimeException.
     */
    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public final void setResult(Object value) {
        synchronized (lock) {
            // A second setResult or setException throws IllegalStateException.
            checkNotComplete();
            complete = true;
            result = value;
        }
        // The flush runs after the lock is released, so listener code never runs while this task's
        // lock is held.
        listenerQueue.flush(this);
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = e;
        }
        listenerQueue.flush(this);
    }

    public final void setCanceled() {
        synchronized (lock) {
            // Unlike the setters, cancelling an already completed task is silently ignored.
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        listenerQueue.flush(this);
    }

    /** Hands the task to the listeners added so far, if it completed. */
    public final void notifyIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.flush(this);
    }

    public final void dispatch() {
        notifyIfComplete();
    }

    public final Key2 addSuccessListener(Executor executor, SuccessListener listener) {
        return addListener(executor, listener, 0);
    }

    public final Key2 addFailureListener(Executor executor, FailureListener listener) {
        return addListener(executor, listener, 1);
    }

    public final Key2 addCanceledListener(Executor executor, CancelListener listener) {
        return addListener(executor, listener, 2);
    }

    /** The listener hears the outcome it waits for (0 success, 1 failure, 2 cancel) on its executor. */
    private Key2 addListener(final Executor executor, final Object listener, final int outcome) {
        final ListenerRegistration registration = new ListenerRegistration(listener);
        // The failure branch needs an exception and no cancel; the success branch relies on
        // isSuccessful. A given outcome therefore reaches at most one of the three listener kinds.
        listenerQueue.add(task -> {
            if (outcome == 0 && task.isSuccessful()) {
                executor.execute(new TaskRunnable2(registration, task, 29, false));
            } else if (outcome == 1 && !task.canceled && task.exception != null) {
                executor.execute(new TaskRunnable2(registration, task, 26, false));
            } else if (outcome == 2 && task.canceled) {
                executor.execute(((CancelListener) listener)::onCancel);
            }
        });
        // Registering on an already completed task flushes at once, so the new listener still
        // hears the outcome.
        notifyIfComplete();
        return this;
    }

    /** A task completed by the continuation's answer for this task once this one completes (TaskRunnable2 kind 13). */
    public final Key2 continueWith(final Executor executor, Parser continuation) {
        // The returned task is completed from the continuation's answer once this task completes,
        // whatever its outcome.
        final ContinuationTask continuationTask = new ContinuationTask(continuation, new Key2());
        listenerQueue.add(task -> executor.execute(new TaskRunnable2(continuationTask, task, 13, false)));
        notifyIfComplete();
        return continuationTask.resultTask;
    }

    /** Hears a task once it completed. */
    public interface Listener {
        void onComplete(Key2 task);
    }

    private void checkNotComplete() {
        // Completion is one-way: complete is never reset, so any further completion attempt lands
        // here.
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
