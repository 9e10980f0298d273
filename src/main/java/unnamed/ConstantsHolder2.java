/*
 * Holds one shared static LruCacheMap created with the argument 18.
 */
package unnamed;

public final class ConstantsHolder2 {
    public static final LruCacheMap instance = new LruCacheMap(18);
}
