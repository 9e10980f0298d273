package unnamed;

import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps its most recently used entries, up to its size; and the typeface step of the app's view factory (wrapView). */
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

    /** Gives a text view the app's fixed typeface (FontManager's bold one for bold text) and returns the view. */
    public static android.view.View wrapView(android.view.View view, android.content.Context context, android.util.AttributeSet attrs) {
        if (view instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) view;
            android.graphics.Typeface current = text.getTypeface();
            FontManager fonts = FontManager.getInstance();
            android.graphics.Typeface typeface = current != null && current.isBold() ? fonts.boldTypeface : fonts.regularTypeface;
            if (typeface != null) {
                text.setTypeface(typeface);
            }
        }
        return view;
    }
}
