package unnamed;

import android.graphics.Bitmap;

/** Sizes of decoded images. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The bytes a bitmap's pixels take in memory. */
    public static int getBitmapByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
