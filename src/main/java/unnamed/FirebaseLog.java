/*
 * Writes performance-monitor messages to logcat at debug level through one shared instance created
 * when the class loads.
 */
package unnamed;

import android.util.Log;

/** The performance monitor's logger (log tag "FirebasePerformance"). */
public final class FirebaseLog {
    private static final FirebaseLog INSTANCE = new FirebaseLog();

    public static FirebaseLog getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebasePerformance", message);
    }
}
