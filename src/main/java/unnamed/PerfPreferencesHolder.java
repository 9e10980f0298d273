package unnamed;

import android.content.SharedPreferences;

/** The performance monitor's shared preferences, opened once a context is known (RunnableTask kind 5). */
public final class PerfPreferencesHolder {
    public SharedPreferences preferences;
}
