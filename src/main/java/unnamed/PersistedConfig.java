/*
 * Keeps the measurement client's stored values, each wrapped in a typed pref object bound to a key
 * and default. Every read and write goes through getPreferences, which asserts the worker thread
 * and initialization before handing out the preferences field. Consent is kept as text plus the
 * number of the source that set it, and session expiry is judged from the last active time.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The measurement client's stored state in its shared preferences, read and written on the worker. */
public final class PersistedConfig extends Component {
    /** A session is over after thirty idle minutes. */
    public static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public SharedPreferences preferences;
    public boolean hasBeenOpened;
    public UploadMonitor monitor;
    /**
     * Pref objects only remember owner, key and default; nothing is read until get, so building
     * them with the fields touches no preferences.
     */
    public final StringPref appInstanceId = new StringPref(this, "app_instance_id", null);
    public final StringPref featureRollouts = new StringPref(this, "feature_rollouts", null);
    public final StringPref installReferrer = new StringPref(this, "install_referrer", null);
    public final StringPref sessionExtra = new StringPref(this, "session_extra", null);
    public final LongPref firstOpenTime = new LongPref(this, "first_open_time", 0L);
    public final LongPref sessionId = new LongPref(this, "session_id", 0L);
    /**
     * Stored under the key last_pause_time.
     */
    public final LongPref lastActiveTime = new LongPref(this, "last_pause_time", 0L);
    /**
     * Reads true until first set, so a fresh store starts a new session.
     */
    public final BooleanPref startNewSession = new BooleanPref(this, "start_new_session", true);
    public final BooleanPref inBackground = new BooleanPref(this, "app_backgrounded", false);
    public final BooleanPref initDone = new BooleanPref(this, "app_init_done", false);
    public final BundlePref defaultEventParams = new BundlePref(this, "default_event_parameters");

    public PersistedConfig(AppSession session) {
        super(session);
    }

    public SharedPreferences getPreferences() {
        // Both assertions run on each access, including every pref get and set.
        assertOnWorkerThread();
        assertInitialized();
        return preferences;
    }

    public ConsentSettings getConsent() {
        assertOnWorkerThread();
        // With nothing stored the text "G1" is parsed instead.
        return ConsentSettings.fromString(getPreferences().getString("consent_settings", "G1"));
    }

    /** A consent from this source may replace the stored one: lower sources win. */
    public boolean canApplyConsent(int source) {
        // With no stored source the default 100 lets any source up to 100 apply; if 30 is stored,
        // source 30 may replace it but 40 may not.
        return source <= getPreferences().getInt("consent_source", 100);
    }

    public void setConsent(ConsentSettings consent, int source) {
        // Consent text and its source go in one edit, so they are applied together.
        getPreferences().edit().putString("consent_settings", consent.toString())
                .putInt("consent_source", source).apply();
    }

    public boolean isSessionExpired(long now) {
        // With the timeout of 1,800,000 ms, last active 1,000,000 and now 2,900,000 is expired; a
        // gap of exactly 1,800,000 is not. An unset time reads 0, so any now above 1,800,000
        // counts as expired.
        return now - lastActiveTime.get() > SESSION_TIMEOUT;
    }

    public void setDeferredCollection(boolean deferred) {
        assertOnWorkerThread();
        ((AppSession) session).logger.verbose.log(deferred, "App measurement setting deferred collection");
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    /** A boolean kept under its key. */
    public static final class BooleanPref {
        private final PersistedConfig owner;
        private final String key;
        private final boolean defaultValue;

        public BooleanPref(PersistedConfig owner, String key, boolean defaultValue) {
            this.owner = owner;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            // Each get reads the preferences again, so a value just written by set is seen at
            // once.
            return owner.getPreferences().getBoolean(key, defaultValue);
        }

        public void set(boolean value) {
            // apply writes the value to disk in the background.
            owner.getPreferences().edit().putBoolean(key, value).apply();
        }
    }

    /** A bundle of strings, longs and doubles kept as JSON under its key. */
    public static final class BundlePref {
        private final PersistedConfig owner;
        private final String key;

        public BundlePref(PersistedConfig owner, String key) {
            this.owner = owner;
            this.key = key;
        }

        public Bundle getBundle() {
            // No stored text yields an empty bundle.
            String json = owner.getPreferences().getString(key, null);
            Bundle bundle = new Bundle();
            if (json == null) {
                return bundle;
            }
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    Object value = object.get(name);
                    // JSON integers become longs and other numbers doubles; anything else is
                    // stored as its string form, so {"a":5,"b":2.5,"c":true} gives long 5, double
                    // 2.5 and string "true".
                    if (value instanceof Integer || value instanceof Long) {
                        bundle.putLong(name, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        bundle.putDouble(name, ((Number) value).doubleValue());
                    } else {
                        bundle.putString(name, String.valueOf(value));
                    }
                }
            } catch (JSONException e) {
                ((AppSession) owner.session).logger.error.log("Error loading bundle from storage");
            }
            // Text that is not valid JSON fails in the constructor, so after the logged error the
            // bundle comes back empty.
            return bundle;
        }
    }
}
