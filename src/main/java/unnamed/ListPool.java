package unnamed;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** A pool of lists (the failures a FallbackFetcher gathers): acquire gives an empty list, release empties it for reuse. */
public final class ListPool implements Pools.Pool<List> {
    private final Pools.SynchronizedPool<List> pool = new Pools.SynchronizedPool<>(20);

    @Override
    public List acquire() {
        List list = pool.acquire();
        return list != null ? list : new ArrayList();
    }

    @Override
    public boolean release(List list) {
        list.clear();
        return pool.release(list);
    }
}
