package unnamed;

/** Hash codes of composite cache keys. */
public final class HashUtil {
    private HashUtil() {
    }

    /** The hash of a value joined with a key's hash (a null key counts as 0). */
    public static int combine(int value, CacheKey2 key) {
        return 31 * value + (key == null ? 0 : key.hashCode());
    }
}
