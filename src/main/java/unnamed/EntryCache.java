package unnamed;

/** The URL loader's cache of models it has seen (500 entries). */
public final class EntryCache extends LruCacheMap {
    public EntryCache() {
        super(500);
    }
}
