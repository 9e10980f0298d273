/*
 * Records the outcome of the last remote config fetch as an int under "last_fetch_status" in
 * shared preferences. Both writers take the same lock.
 */
package unnamed;

import android.content.SharedPreferences;

/** The outcome of the last config fetch: -1 success, 1 failure, 2 throttled. */
public final class FetchStatusStore {
    /**
     * Serializes the edits; apply commits in memory at once and writes to disk in the background.
     */
    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public FetchStatusStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void recordFailure() {
        synchronized (lock) {
            preferences.edit().putInt("last_fetch_status", 1).apply();
        }
    }

    public void recordThrottled() {
        synchronized (lock) {
            preferences.edit().putInt("last_fetch_status", 2).apply();
        }
    }
}
