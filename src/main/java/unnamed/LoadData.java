package unnamed;

/** What a model loader makes: the cache key of the data and the fetcher that reads it. */
public final class LoadData {
    public final CacheKey2 sourceKey;
    public final Object fetcher;

    public LoadData(CacheKey2 sourceKey, Object fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
