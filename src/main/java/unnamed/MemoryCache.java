package unnamed;

import android.graphics.Bitmap;

/** Bitmaps by key, kept in memory. */
public interface MemoryCache {
    Bitmap get(Object key);

    boolean put(Object key, Bitmap bitmap);
}
