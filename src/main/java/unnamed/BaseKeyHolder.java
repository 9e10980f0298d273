/*
 * Holds the single DefaultKey instance as its public key field, checked non-null once in the
 * constructor.
 */
package unnamed;

public final class BaseKeyHolder implements BaseKey {
    public final BaseKey key;

    public BaseKeyHolder() {
        DefaultKey baseKey = DefaultKey.INSTANCE;
        Checks.checkNotNull(baseKey, "baseKey");
        this.key = baseKey;
    }
}
