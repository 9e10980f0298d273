package unnamed;

import android.graphics.Bitmap;

/** Hands out bitmaps and takes them back. */
public interface BitmapAllocator {
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap allocateBitmap(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);
}
