/*
 * Opens a canvas layer from the origin to the given size, returning its save count.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class ViewUtils {
    public static int saveLayer(Canvas canvas, float bitmapWidth, float bitmapHeight) {
        return canvas.saveLayer(0.0f, 0.0f, bitmapWidth, bitmapHeight, null);
    }
}
