package unnamed;

import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps its most recently used entries, up to its size. */
public class LruCacheMap extends LinkedHashMap {
    public final int maxSize;

    public LruCacheMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxSize;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
