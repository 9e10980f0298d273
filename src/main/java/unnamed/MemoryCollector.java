/*
 * Samples heap usage on a single-threaded scheduled executor, either once right away or repeatedly
 * at a fixed rate, each time through a MemoryCollectTask bound to this collector and a Timer. Both
 * scheduling methods lock the instance and log a warning instead of throwing when the executor
 * rejects the task. createMemoryMetric turns the current Runtime figures into a MemoryReading
 * built through a copy-on-write builder.
 */
package unnamed;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class MemoryCollector {
    public static final AppLogger logger = AppLogger.getInstance();
    /**
     * Stays -1 until startCollecting records a period, and it is recorded even when scheduling is
     * then rejected.
     */
    public long intervalMs;
    public final ScheduledExecutorService executor;
    /**
     * Stays null until a fixed-rate schedule has been accepted.
     */
    public ScheduledFuture collectionTask;
    public final ConcurrentLinkedQueue sampleQueue;
    public final Runtime runtime;

    public MemoryCollector() {
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        Runtime runtime = Runtime.getRuntime();
        this.collectionTask = null;
        this.intervalMs = -1;
        this.executor = scheduledExecutorService;
        this.sampleQueue = new ConcurrentLinkedQueue();
        this.runtime = runtime;
    }

    public final void collectOnce(Timer timer) {
        synchronized (this) {
            try {
                // A zero delay runs the task as soon as the single executor thread is free; a
                // rejection, such as after shutdown, is only logged.
                this.executor.schedule(new MemoryCollectTask(this, timer, 1), 0, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                logger.warn("Unable to collect Memory Metric: " + e.getMessage());
            }
        }
    }

    public final synchronized void startCollecting(long j, Timer timer) {
        this.intervalMs = j;
        try {
            // The first sample runs at once and then every j milliseconds. scheduleAtFixedRate
            // throws IllegalArgumentException for a period of zero or less, and that exception is
            // not caught here.
            this.collectionTask = this.executor.scheduleAtFixedRate(new MemoryCollectTask(this, timer, 0), 0, j, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            logger.warn("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }

    public final MemoryReading createMemoryMetric(Timer timer) {
        // With no timer there is no timestamp, so no reading is built.
        if (timer == null) {
            return null;
        }
        long timestamp = timer.a + timer.a();
        ApplicationInfoBuilder builder = MemoryReading.newBuilder();
        // copyOnWrite is called before each write to builder.instance, and this holds for both
        // setters.
        builder.copyOnWrite();
        MemoryReading.setTimestamp((MemoryReading) builder.instance, timestamp);
        // Used heap: allocated memory minus the free part of it
        long totalMemory = this.runtime.totalMemory() - this.runtime.freeMemory();
        builder.copyOnWrite();
        // The used byte count is scaled by SizeUtils.unitBytes(5) and divided by 1024 before being
        // narrowed to an int.
        MemoryReading.setUsedMemory((MemoryReading) builder.instance, ConfigEntry.saturatedIntCast((SizeUtils.unitBytes(5) * totalMemory) / 1024));
        return (MemoryReading) builder.build();
    }
}
