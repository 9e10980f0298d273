/*
 * Keeps app-wide services behind a static holder that init fills once from a Context. getInstance
 * then reads that holder and returns what its lazyLocator yields, and it throws if init has not
 * run. The constructor stores four service references and starts a task on the given executor.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

/**
 * A central place to locate app-wide dependencies.
 */
public final class ServiceLocator {

    public static volatile InstanceHolder instance;

    public static ServiceLocator getInstance() {
        // Reading the volatile field once into a local makes the null check and the later use act
        // on the same holder.
        final InstanceHolder instance = ServiceLocator.instance;

        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }

        return (ServiceLocator) instance.lazyLocator.get();
    }

    /**
     * Injection method. This must be called before {@link ServiceLocator#getInstance()} is called.
     *
     * @param context the application context
     */
    public static void init(final Context context) {
        if (instance == null) {
            // The outer check skips the lock once a holder exists. The inner check stops two
            // racing callers from both creating one. Any later init call, even with another
            // context, changes nothing.
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    Objects.requireNonNull(context);
                    instance = new InstanceHolder(context);
                }
            }
        }
    }

    public final CallbackStore primaryStore;

    public final CallbackStore secondaryStore;

    public final NetworkClient networkClient;

    public final ConfigStore configStore;

    public ServiceLocator(final CallbackStore callbackStore,
                          final CallbackStore storage,
                          final NetworkClient networkClient,
                          final ConfigStore configStore,
                          final TaskExecutor taskExecutor) {
        this.primaryStore   = callbackStore;
        this.secondaryStore = storage;
        this.networkClient  = networkClient;
        this.configStore    = configStore;

        // Building a locator submits a TaskRunnable to the executor at once.
        taskExecutor.executor.execute(new TaskRunnable(4, taskExecutor));
    }
}
