package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A task's result: completes once, with a result, an exception or cancelled, and then hands
 * itself to its listeners.
 */
public class Key2 {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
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
            checkNotComplete();
            complete = true;
            result = value;
        }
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

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
