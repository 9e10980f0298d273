/*
 * Builds thread pools whose threads are daemons named "loader-N" and run at the given priority.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the load workers' thread pools. */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /** A pool of daemon threads at the given priority. */
    public static Executor newPool(final int priority, int corePoolSize, int maxPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        // Math.max avoids the IllegalArgumentException a maximum below the core size would raise.
        // Because the queue is unbounded, tasks queue up and the pool does not grow past
        // corePoolSize threads.
        return new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    // Each newPool call has its own counter, so thread names can repeat across
                    // pools.
                    Thread thread = new Thread(runnable, "loader-" + count.incrementAndGet());
                    // Daemon threads don't keep the process's JVM alive.
                    thread.setDaemon(true);
                    thread.setPriority(priority);
                    return thread;
                });
    }
}
