/*
 * Keeps one process-wide pair of typefaces, created eagerly. Both fields are null until their
 * setters run, so any reader must come after that setup.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Holds the app's two fixed typefaces, set once by CommonApplication.onCreate.
 */
public final class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public Typeface regularTypeface;
    public Typeface boldTypeface;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void setRegularTypeface(Typeface typeface) {
        regularTypeface = typeface;
    }

    public void setBoldTypeface(Typeface typeface) {
        boldTypeface = typeface;
    }
}
