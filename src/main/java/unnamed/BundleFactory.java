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
}
