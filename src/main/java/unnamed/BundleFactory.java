package unnamed;

import android.os.Bundle;

/**
 * A Bundle holding one string; a StringBuilder starting with a text.
 */
public final class BundleFactory {
    private BundleFactory() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static StringBuilder stringBuilder(String text) {
        return new StringBuilder(text);
    }
}
