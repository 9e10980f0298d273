package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * An action the measurement worker runs after a delay. The main-thread handler posts a kind 12
 * task, which hands it to the worker; cancel clears scheduledAt so a pending run does nothing.
 */
public abstract class DelayedRunner {
    private static Handler handler;
    public final AppSession session;
    public final long defaultDelay;
    public volatile long scheduledAt;
    private final Runnable task;

    protected DelayedRunner(AppSession session, long defaultDelay) {
        this.session = session;
        this.defaultDelay = defaultDelay;
        this.task = new TaskRunnable2(this, session, 12, false);
    }

    public abstract void execute();

    public final void start() {
        schedule(defaultDelay);
    }

    public final void schedule(long delay) {
        cancel();
        scheduledAt = System.currentTimeMillis();
        if (!handler().postDelayed(task, delay)) {
            session.logger.error.log(delay, "Failed to schedule delayed post. time");
        }
    }

    public final void cancel() {
        scheduledAt = 0L;
        handler().removeCallbacks(task);
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
