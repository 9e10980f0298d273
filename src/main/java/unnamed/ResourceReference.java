/*
 * A weak reference to a cached resource, registered with a queue so that the reference is enqueued
 * once the resource is collected. isCached is copied at construction so it stays readable after
 * the referent is gone, and resource starts null.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceReference extends WeakReference<CachedResource> {
    public final CacheKey2 key;
    public final boolean isCached;
    public DecodedResource resource;

    public ResourceReference(CacheKey2 key, CachedResource referent, ReferenceQueue<CachedResource> queue) {
        super(referent, queue);
        Checks.checkNotNull(key, "Argument must not be null");
        this.key = key;
        this.isCached = referent.isCached;
        this.resource = null;
    }
}
