package unnamed;

import androidx.core.util.Pools;
import java.util.ArrayList;
import java.util.List;

/** A pool of lists (the failures a FallbackFetcher gathers): a FactoryPool of up to 20 lists that ListClearer empties on release. */
public final class ListPool implements Pools.Pool<List> {
    private final FactoryPool<List> pool = new FactoryPool<>(new Pools.SynchronizedPool<>(20), ArrayList::new, new ListClearer());

    @Override
    public List acquire() {
        return pool.acquire();
    }

    @Override
    public boolean release(List list) {
        return pool.release(list);
    }
}
