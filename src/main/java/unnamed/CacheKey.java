/*
 * Immutable map key that pairs a ClassPair with a flag. Two keys are equal only when both the pair
 * and the flag match, and hashCode mixes both with the multiplier 1000003 so equal keys hash
 * alike.
 */
package unnamed;

public final class CacheKey {
    public final ClassPair key;
    public final boolean enabled;

    public CacheKey(ClassPair key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CacheKey) {
            CacheKey other = (CacheKey) o;
            if (other.key.equals(this.key) && other.enabled == this.enabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((1000003 ^ this.key.hashCode()) * 1000003) ^ Boolean.valueOf(this.enabled).hashCode();
    }
}
