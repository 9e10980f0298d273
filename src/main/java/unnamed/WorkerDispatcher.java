package unnamed;

import java.util.concurrent.Executor;

/** Hands load jobs to the pool for new loads or the pool for cached files (TaskRunnable2 kind 3). */
public final class WorkerDispatcher {
    public final WorkerConfig config;
    public Executor mainExecutor;
    public Executor cacheExecutor;

    public WorkerDispatcher(WorkerConfig config) {
        this.config = config;
        this.mainExecutor = config.taskExecutor;
        this.cacheExecutor = config.cachedTaskExecutor;
    }
}
