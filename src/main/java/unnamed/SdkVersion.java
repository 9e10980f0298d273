package unnamed;

import android.os.Build;

/**
 * The device's API level, read once.
 */
public final class SdkVersion {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final int sdkInt = SDK_INT;

    private SdkVersion() {
    }
}
