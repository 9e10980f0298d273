package unnamed;

/**
 * Loads image URLs over HTTP; a URL seen before is taken from its holder's entry cache
 * (CompositeHandler kind 28), so equal URLs share one model.
 */
public final class ChainedLoader implements ModelLoader {
    public final CompositeHandler cacheHolder;

    public ChainedLoader(CompositeHandler cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof UrlModel;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, DecodeOptions options) {
        UrlModel url = (UrlModel) model;
        if (cacheHolder != null) {
            EntryCache cache = (EntryCache) cacheHolder.payload;
            synchronized (cache) {
                UrlModel cached = (UrlModel) cache.get(url);
                if (cached == null) {
                    cache.put(url, url);
                } else {
                    url = cached;
                }
            }
        }
        return new LoadData(url, new HttpUrlFetcher(url));
    }
}
