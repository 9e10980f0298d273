/*
 * Reads and writes one long in the owner's preferences under a fixed key. get falls back to the
 * default when the key is absent, and set stores the value through apply.
 */
package unnamed;

/** A long kept under its key. */
public final class LongPref {
    private final PersistedConfig owner;
    private final String key;
    private final long defaultValue;

    public LongPref(PersistedConfig owner, String key, long defaultValue) {
        this.owner = owner;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return owner.getPreferences().getLong(key, defaultValue);
    }

    public void set(long value) {
        owner.getPreferences().edit().putLong(key, value).apply();
    }
}
