package unnamed;

import android.net.Uri;

/**
 * Where Play services keeps the measurement client's flag values.
 */
public final class ConfigUris {
    private ConfigUris() {
    }

    public static Uri getUri() {
        return Uri.parse("content://com.google.android.gms.phenotype/com.google.android.gms.measurement");
    }
}
