package unnamed;

import android.os.Build;

/**
 * The Android version the runtime runs on.
 */
public final class AndroidPlatform {
    public static final int version = Build.VERSION.SDK_INT;

    private AndroidPlatform() {
    }
}
