package unnamed;

/**
 * The client metrics' global part: the store's size.
 */
public final class StorageMetricsHolder {
    public final CacheSizeInfo storageMetrics;

    public StorageMetricsHolder(CacheSizeInfo storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
