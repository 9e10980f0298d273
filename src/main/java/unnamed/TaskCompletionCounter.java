/*
 * Aggregates the outcomes of totalCount tasks into one completion source. Every success, failure
 * or cancel callback bumps its counter under lock, and then checkCompletion tests whether all
 * tasks have reported. On the final report a recorded failure outranks cancellation, which
 * outranks success, so the source gets an exception, a cancel or a null result.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class TaskCompletionCounter implements SuccessListener, ErrorCallback, CancelListener {
    public int cancelCount;
    public Exception exception;
    public int failureCount;
    public final Object lock = new Object();
    public boolean cancelled;
    public final int totalCount;
    public final Key2 taskCompletionSource;
    public int successCount;

    public TaskCompletionCounter(int totalCount, Key2 taskCompletionSource) {
        this.totalCount = totalCount;
        this.taskCompletionSource = taskCompletionSource;
    }

    public final void checkCompletion() {
        int finished = this.successCount + this.failureCount + this.cancelCount;
        int total = this.totalCount;
        // Because the test is equality, the source is completed only on exactly the totalCount-th
        // callback; with a totalCount of 0, no callback ever completes it.
        if (finished == total) {
            Exception error = this.exception;
            Key2 source = this.taskCompletionSource;
            if (error != null) {
                StringBuilder message = new StringBuilder();
                message.append(this.failureCount);
                message.append(" out of ");
                message.append(total);
                message.append(" underlying tasks failed");
                // With 2 of 5 failing, the message reads "2 out of 5 underlying tasks failed", and
                // the cause is the most recently recorded exception.
                source.setException(new ExecutionException(message.toString(), this.exception));
            } else if (this.cancelled) {
                source.setCanceled();
            } else {
                source.setResult((Object) null);
            }

        }
    }

    @Override
    public final void onCancel() {
        synchronized (this.lock) {
            ++this.cancelCount;
            this.cancelled = true;
            this.checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (this.lock) {
            ++this.successCount;
            this.checkCompletion();
        }
    }

    @Override
    public final void onError(Exception error) {
        synchronized (this.lock) {
            ++this.failureCount;
            // Each failure overwrites the stored exception, so only the latest one is kept.
            this.exception = error;
            this.checkCompletion();
        }
    }
}
