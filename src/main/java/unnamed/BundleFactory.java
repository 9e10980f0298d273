package unnamed;

import android.os.Bundle;

/**
 * A Bundle holding one string.
 */
public final class BundleFactory {
    private BundleFactory() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The text and the value after it, as a message. */
    public static String describe(int value, String text) {
        return text + value;
    }
}
