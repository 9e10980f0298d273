package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** A worker of the reactive schedulers: one thread of its own, made by the given factory. */
public class ThreadPoolBase {
    public final ScheduledExecutorService executor;

    public ThreadPoolBase(ThreadFactory factory) {
        this.executor = Executors.newScheduledThreadPool(1, factory);
    }
}
