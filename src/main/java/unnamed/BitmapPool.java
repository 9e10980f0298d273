/*
 * Defines a store that hands back a Bitmap for a key through get and accepts one through put2,
 * which returns a boolean.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(Object p);

    boolean put2(Object p, Bitmap bitmap);
}
