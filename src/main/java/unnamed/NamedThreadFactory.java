/*
 * Makes threads from the platform default factory, wrapping each task in a RunnableTask that
 * receives this factory. Each thread is named with the prefix and a running number. Priority and
 * policy are only stored here; newThread does not apply them itself.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String namePrefix;
    /**
     * Shared by all threads of this factory; getAndIncrement keeps numbers unique across callers,
     * so the first thread is "#0".
     */
    public final AtomicLong threadCount = new AtomicLong();
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    /** Threads at the priority, named with the prefix. */
    public NamedThreadFactory(int priority, String namePrefix) {
        this(namePrefix, priority, null);
    }

    @Override
    public final Thread newThread(final Runnable task) {
        Thread returnVal = defaultFactory.newThread(new RunnableTask(3, this, task));
        Locale locale = Locale.ROOT;
        long threadNumber = this.threadCount.getAndIncrement();
        returnVal.setName(namePrefix + " Thread #" + threadNumber);
        return returnVal;
    }
}
