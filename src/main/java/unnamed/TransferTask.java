package unnamed;

/** A load job whose result is cached on disk under cacheKey. */
public abstract class TransferTask implements Runnable {
    public final String cacheKey;

    protected TransferTask(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
