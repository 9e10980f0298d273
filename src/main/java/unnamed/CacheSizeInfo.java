package unnamed;

/**
 * The event store's size in bytes, as the client metrics report it.
 */
public final class CacheSizeInfo {
    public final long currentSize;

    public CacheSizeInfo(long currentSize) {
        this.currentSize = currentSize;
    }
}
