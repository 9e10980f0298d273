/*
 * Builds a ServiceLocator lazily from wall-clock and elapsed-realtime clocks, a NetworkClient, a
 * ConfigStore over an EventDatabase with the default config, and a TaskExecutor that pairs a
 * single background thread with a queue.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Executors;

/** Builds the data transport's ServiceLocator once, on first use, over the given context's event store. */
public final class InstanceHolder {
    public final Provider lazyLocator;

    public InstanceHolder(Context context) {
        TaskQueue queue = new TaskQueue() {
            @Override
            public synchronized void enqueue(TaskWrapper work) {
                work.execute();
            }
        };
        this.lazyLocator = DoubleCheckProvider.wrap(() -> new ServiceLocator(
                System::currentTimeMillis, SystemClock::elapsedRealtime, new NetworkClient(),
                new ConfigStore(new EventDatabase(context, EventStoreConfig.DEFAULT_CONFIG)),
                new TaskExecutor(Executors.newSingleThreadExecutor(), queue)));
    }
}
