package unnamed;

import com.google.firebase.perf.util.Timer;

/**
 * Takes one memory reading for a MemoryCollector and queues it (kind 0 on each period, 1 once).
 */
public final class MemoryCollectTask implements Runnable {
    public final MemoryCollector collector;
    public final Timer timer;
    public final int kind;

    public MemoryCollectTask(MemoryCollector collector, Timer timer, int kind) {
        this.collector = collector;
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public void run() {
        MemoryReading reading = collector.createMemoryMetric(timer);
        if (reading != null) {
            collector.sampleQueue.add(reading);
        }
    }
}
