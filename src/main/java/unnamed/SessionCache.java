/*
 * LRU cache that holds session snapshots keyed by name. On a cache miss, LruCache calls create,
 * which loads the store and takes the snapshot from it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.LruCache;

import java.util.Map;

public final class SessionCache extends LruCache<String, SessionSnapshot> {
    public final SessionStore store;

    public SessionCache(SessionStore store) {
        // 20 is the maximum number of entries, because sizeOf is not overridden.
        super(20);
        this.store = store;
    }

    @Override
    public final SessionSnapshot create(String key) {
        ErrorReporter.checkNotNull(key);
        store.ensureLoaded();

        Map<String, SessionEntry> sessions = store.sessions;
        ErrorReporter.checkNotNull(key);
        // An empty key, an absent session or a zero reference count returns null, which LruCache
        // does not store.
        if (!TextUtils.isEmpty(key)) {
            SessionEntry entry = sessions.get(key);
            if (entry != null && entry.getRefCount() != 0) {
                if (sessions.containsKey(key) && sessions.get(key) != null)
                    store.put(key, sessions.get(key));
                else
                    store.remove(key);
                // After the entry is written back into the store, the result is read under the
                // same key from a snapshot of the store's cache.
                return (SessionSnapshot) store.cache.snapshot().get(key);
            }
        }
        return null;
    }
}
