package unnamed;

import java.util.concurrent.Executor;

/**
 * Starts the data transport's work once the runtime exists (ServiceLocator, TaskRunnable kind 4):
 * the executor it runs on and the scheduler that takes the work; scheduled is set once it ran.
 */
public class TaskExecutor {
    public final Executor executor;
    public final Scheduler scheduler;
    public volatile boolean scheduled;

    public TaskExecutor(Executor executor, Scheduler scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }
}
