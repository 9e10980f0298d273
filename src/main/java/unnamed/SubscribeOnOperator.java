/*
 * Subscribes to a source through a scheduler. The downstream gets its parent observer first, then
 * a task runnable built around that parent is scheduled.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class SubscribeOnOperator extends StringUtil {
    public final CallableFlowable source;
    public final TaskScheduler scheduler;

    public SubscribeOnOperator(CallableFlowable source, TaskScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(QueueOwner b) {
        SubscribeOnObserver parent = new SubscribeOnObserver(b);
        // The downstream receives its handle before any work is scheduled.
        b.onSubscribe(parent);
        TaskRunnable2 taskRunnable2 = new TaskRunnable2(this, parent, 9, false);
        TaskScheduler currentScheduler = this.scheduler;
        currentScheduler.getClass();
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        // The scheduled task's handle is attached to the parent once through
        // DisposableUtils.setOnce.
        DisposableUtils.setOnce(parent, currentScheduler.schedule(taskRunnable2));
    }
}
