/*
 * Cache key that matches bitmaps by size and config, and goes back to its owning pool when
 * released.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapKey implements Poolable {
    public final BitmapPool2 pool;
    /**
     * Both fields are mutable so the pool can reuse a released key, and a key must not be changed
     * while it sits in a hash-based map.
     */
    public int size;
    public Bitmap.Config config;

    public BitmapKey(BitmapPool2 pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        pool.offer(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BitmapKey) {
            BitmapKey other = (BitmapKey) obj;
            if (size == other.size && Defaults.equal(config, other.config)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 31 times size plus the config hash, where a null config adds 0. For example, size 2 with
        // a null config gives 62.
        int i = size * 31;
        Bitmap.Config config = this.config;
        return i + (config != null ? config.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int w = size;
        Bitmap.Config config = this.config;
        return BitmapStrings.describe(w, config);
    }
}
