/*
 * scheduleInNanos passes a task to the abstract schedule in nanoseconds and discards the returned
 * handle.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler implements Disposable2 {
	public void scheduleInNanos(QueueDrainSubscriber task) {
		schedule(task, TimeUnit.NANOSECONDS);
	}

	public abstract Disposable2 schedule(Runnable r, TimeUnit unit);
}
