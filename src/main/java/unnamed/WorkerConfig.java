/*
 * Holds the load workers' settings and fixes both executors once, at construction. A supplied
 * executor is kept and flagged as external. A null executor is replaced by a new pool built from
 * the priority and the two pool sizes.
 */
package unnamed;

import java.util.concurrent.Executor;

/** How the load workers run: their disk cache, pool sizes, thread priority, and their executors, which may come from outside. */
public final class WorkerConfig {
    public final DiskCache diskCache;
    public final int corePoolSize;
    public final int maxPoolSize;
    public final int priority;
    public final boolean externalExecutor;
    public final boolean externalCacheExecutor;
    public final Executor taskExecutor;
    public final Executor cachedTaskExecutor;

    public WorkerConfig(DiskCache diskCache, int corePoolSize, int maxPoolSize, int priority,
            Executor taskExecutor, Executor cachedTaskExecutor) {
        this.diskCache = diskCache;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.priority = priority;
        // The flags keep track of which executors came from the caller, because after the
        // fallbacks below neither executor field is null.
        this.externalExecutor = taskExecutor != null;
        this.externalCacheExecutor = cachedTaskExecutor != null;
        this.taskExecutor = taskExecutor != null ? taskExecutor : ExecutorFactory.newPool(priority, corePoolSize, maxPoolSize);
        this.cachedTaskExecutor = cachedTaskExecutor != null ? cachedTaskExecutor
                : ExecutorFactory.newPool(priority, corePoolSize, maxPoolSize);
    }
}
