/*
 * Serializes tasks onto a delegate executor. execute queues each task under the queue lock and
 * submits the shared worker unless it is already queued (3) or running (4).
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Runs its tasks one at a time, in order, on another executor: one worker (TaskRunnable2 kind 10)
 * drains the queue. States: 1 idle, 2 queuing, 3 queued, 4 running.
 */
public final class SerialExecutor implements Executor {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;
    public int state = 1;
    public long runCount;
    private final TaskRunnable2 worker = new TaskRunnable2(this);

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // A queued or running worker will reach this task, so it is not submitted again.
            if (state == 4 || state == 3) {
                return;
            }
            state = 2;
        }
        try {
            executor.execute(worker);
        } catch (RuntimeException e) {
            synchronized (queue) {
                queue.removeLastOccurrence(task);
                state = 1;
            }
            throw e;
        }
        synchronized (queue) {
            // If the state moved from 2 while the delegate was being called, it is left as it is.
            if (state == 2) {
                state = 3;
            }
        }
    }
}
