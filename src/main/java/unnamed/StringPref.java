/*
 * Reads and writes one string under a fixed key in the owner's preferences. get returns
 * defaultValue while nothing is stored.
 */
package unnamed;

/** A string kept under its key. */
public final class StringPref {
    private final PersistedConfig owner;
    private final String key;
    private final String defaultValue;

    public StringPref(PersistedConfig owner, String key, String defaultValue) {
        this.owner = owner;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        return owner.getPreferences().getString(key, defaultValue);
    }

    public void set(String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a get right
        // after sees the new value.
        owner.getPreferences().edit().putString(key, value).apply();
    }
}
