package unnamed;

import java.util.concurrent.ScheduledFuture;

/** Schedules work whose end completes the given completer. */
public interface Schedulable {
    ScheduledFuture schedule(TaskCompleter completer);
}
