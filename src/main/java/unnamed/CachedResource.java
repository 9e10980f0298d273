package unnamed;

/** A resource in use, and whether it may go back to the memory cache once released. */
public class CachedResource {
    public final boolean isCached;
    public final DecodedResource resource;

    public CachedResource(DecodedResource resource, boolean isCached) {
        this.resource = resource;
        this.isCached = isCached;
    }
}
