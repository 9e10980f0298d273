package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (fingerprint settings, the stored PIN for fingerprint sign-in, the push
 * token, the restore e-mail, notice times …), one store per process. A flag is kept as "Y" or "N", as the
 * code also reads and writes some flags ("fpLocalSetUse") as those strings.
 */
public final class PreferenceStore {
    public static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("safecon_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return "Y".equals(preferences.getString(key, "N"));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, value ? "Y" : "N");
    }
}
