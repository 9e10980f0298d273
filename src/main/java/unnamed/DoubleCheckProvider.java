/*
 * Caches the first object a Factory produces and returns that same object on every later call. It
 * creates the object at most once, even when several threads call get at the same time.
 */
package unnamed;

public final class DoubleCheckProvider implements Provider {

    public volatile Factory delegate;
    public volatile Object instance = DoubleCheckProvider.uninitialized;
    
    /**
     * Sentinel compared by identity, so a delegate that returns null is cached as null rather than
     * called again.
     */
    public static final Object uninitialized = new Object();

    public DoubleCheckProvider(final Factory delegate) {
        this.delegate = delegate;
    }

    public static Provider wrap(final Factory factory) {
        // A provider that already wraps is returned as it is, so it is not wrapped twice.
        if (factory instanceof DoubleCheckProvider) {
            return (Provider) factory;
        }
        return new DoubleCheckProvider(factory);
    }

    @Override
    public final Object get() {
        // The first read takes no lock. Only a miss takes the lock and reads again, because
        // another thread may have filled the field in the meantime.
        Object instance = this.instance;
        Object uninitialized = DoubleCheckProvider.uninitialized;
        if (instance == uninitialized) {
            synchronized (this) {
                instance = this.instance;
                if (instance == uninitialized) {
                    instance = this.delegate.get();
                    // delegate.get may have re-entered this method and stored a value. A different
                    // value means two instances exist, so it throws rather than pick one.
                    Object uninitialized2 = this.instance;
                    if (uninitialized2 != uninitialized && uninitialized2 != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + uninitialized2 + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    // Dropping the delegate lets the factory be garbage-collected once the
                    // instance is cached.
                    this.delegate = null;
                }
            }
        }
        return instance;
    }
}
