/*
 * A named option that holds a value and a digest updater. Its identity is the key alone: equals,
 * hashCode and toString ignore the value and the updater, so two options with the same key are
 * interchangeable in sets and maps.
 */
package unnamed;

import android.text.TextUtils;

public final class Option<T> {
    public static final DefaultUpdater DEFAULT_UPDATER = new DefaultUpdater(18);
    public final String key;
    public final Object value;
    public final DigestUpdater2 updater;
    public volatile byte[] keyBytes;

    /**
     * The value comes before the key in this factory's arguments, and the shared DEFAULT_UPDATER
     * is always used.
     */
    public static <T> Option<T> of(Object value, String key) {
        Option<T> option = new Option<>(key, value, DEFAULT_UPDATER);
        return option;
    }

    public Option(String key, Object value, DigestUpdater2 updater) {
        // TextUtils.isEmpty treats null as empty, so a null key is rejected here too.
        if (TextUtils.isEmpty(key)) {
            String arg = "Must not be null or empty";
            throw new IllegalArgumentException(arg);
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public final boolean equals(Object o) {
        if (o instanceof Option) {
            Option option = (Option) o;
            return this.key.equals(option.key);
        }
        return false;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Option{key='");
        b.append(this.key);
        b.append("'");
        b.append('}');
        return b.toString();
    }
}
