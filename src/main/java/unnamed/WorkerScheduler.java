/*
 * Runs posted tasks one at a time on a single thread named Measurement Worker, and lets code check
 * that it is running on that thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The measurement client's worker: one thread that runs its posted tasks in order. */
public final class WorkerScheduler {
    public final Object session;
    private volatile Thread worker;
    /**
     * The factory records the thread it creates, so assertOnWorkerThread throws from every thread
     * until a first post has started the worker.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        worker = thread;
        return thread;
    });

    public WorkerScheduler(AppSession session) {
        this.session = session;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void assertOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
