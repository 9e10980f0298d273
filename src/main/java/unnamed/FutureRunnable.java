/*
 * Modes 0 and 1 differ only in whether a failure is rethrown. Any other mode also completes the
 * future with null when the task succeeds.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

/**
 * Runs a task and reports failure to the completer's future; the mode picks how.
 */
public final class FutureRunnable implements Runnable {
    public final int mode;
    public final Runnable task;
    public final TaskCompleter completer;

    public FutureRunnable(Runnable runnable, TaskCompleter completer, int i) {
        this.mode = i;
        this.task = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 records the exception and then rethrows it, so whoever runs this also sees
            // the failure. A success leaves the future untouched.
            case 0:
                try {
                    this.task.run();
                    return;
                } catch (Exception e) {
                    this.completer.setException(e);
                    throw e;
                }
            case 1:
                try {
                    this.task.run();
                    return;
                } catch (Exception e2) {
                    this.completer.setException(e2);
                    return;
                }
            // Only this branch calls set(null) on success. In every mode an Error escapes, because
            // only Exception is caught.
            default:
                TaskCompleter resolvableScheduledFuture = this.completer;
                try {
                    this.task.run();
                    resolvableScheduledFuture.set(null);
                    return;
                } catch (Exception e3) {
                    resolvableScheduledFuture.setException(e3);
                    return;
                }
        }
    }
}
