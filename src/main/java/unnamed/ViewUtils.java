package unnamed;

import android.graphics.Canvas;
import android.webkit.WebSettings;

public abstract class ViewUtils {
    public static int saveLayer(Canvas canvas, float bitmapWidth, float bitmapHeight) {
        // The layer spans from the origin to the given size, with no paint.
        return canvas.saveLayer(0.0f, 0.0f, bitmapWidth, bitmapHeight, null);
    }

    public static void allowMixedContent(WebSettings settings) {
        // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW: secure pages may load insecure
        // content.
        settings.setMixedContentMode(0);
    }
}
