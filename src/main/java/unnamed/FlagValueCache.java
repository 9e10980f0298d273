/*
 * Holds one flag's default value, an optional supplier and the last value read from that supplier.
 * On the main thread, get returns the cached value, or the default when none is cached. Off the
 * main thread, it first refreshes the cache of every flag in FlagRegistry, then returns a fresh
 * reading from its own supplier. CACHE_LOCK is shared by all instances and guards cachedValue.
 */
package unnamed;

import java.util.List;

public final class FlagValueCache {
    public static final Object CACHE_LOCK = new Object();
    public final String name;
    public final Object defaultValue;
    public final ValueSupplier supplier;
    public final Object extraValue;
    public final Object lock = new Object();
    public volatile Object cachedValue = null;

    public FlagValueCache(String name, Object defaultValue, Object extraValue, ValueSupplier supplier) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.extraValue = extraValue;
        this.supplier = supplier;
    }

    public final Object get(Object override) {
        synchronized (this.lock) {
        }
        // A non-null override wins outright, even before the flag context is checked.
        if (override != null) {
            return override;
        }
        // With no flag context set, only the default is ever returned.
        if (Checks.flagContext != null) {
            synchronized (CACHE_LOCK) {
                if (LruCacheMap.isMainThread()) {
                    Object cached = this.cachedValue;
                    return cached == null ? this.defaultValue : cached;
                }
            }
            // Refresh the cached values of all registered flags
            try {
                // A supplier that is missing or throws IllegalStateException leaves that flag's
                // cache null, so later main-thread reads fall back to its default.
                for (FlagValueCache flagValueCache : (List<FlagValueCache>) FlagRegistry.flags) {
                    if (!LruCacheMap.isMainThread()) {
                        Object value = null;
                        try {
                            ValueSupplier valueSupplier = flagValueCache.supplier;
                            if (valueSupplier != null) {
                                value = valueSupplier.get();
                            }
                        } catch (IllegalStateException ignored) {
                        }
                        synchronized (CACHE_LOCK) {
                            flagValueCache.cachedValue = value;
                        }
                    } else {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    }
                }
            } catch (SecurityException ignored) {
            }
            ValueSupplier valueSupplier = this.supplier;
            if (valueSupplier == null) {
                return this.defaultValue;
            }
            // Either exception from the supplier turns into the default value rather than
            // propagating to the caller.
            try {
                return valueSupplier.get();
            } catch (SecurityException e) {
                return this.defaultValue;
            } catch (IllegalStateException e) {
                return this.defaultValue;
            }
        }
        return this.defaultValue;
    }
}
