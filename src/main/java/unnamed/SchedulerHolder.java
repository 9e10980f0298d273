package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Schedules work on one executor and runs it, when due, on another.
 */
public final class SchedulerHolder {
    public final ExecutorService delegate;
    public final ScheduledExecutorService scheduler;

    public SchedulerHolder(ExecutorService delegate, ScheduledExecutorService scheduler) {
        this.delegate = delegate;
        this.scheduler = scheduler;
    }
}
