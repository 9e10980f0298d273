/*
 * Writes debug and warning messages to the Android log under the tag FirebasePerformance through
 * one shared instance.
 */
package unnamed;

import android.util.Log;

/**
 * The performance monitor's log.
 */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebasePerformance", message);
    }

    public void warn(String message) {
        Log.w("FirebasePerformance", message);
    }
}
