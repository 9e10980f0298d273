package unnamed;

import android.graphics.Bitmap;

/**
 * Describes a bitmap by its size and config, as "[size](config)".
 */
public final class BitmapStrings {
    private BitmapStrings() {
    }

    public static String describe(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }
}
