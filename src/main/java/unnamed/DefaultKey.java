package unnamed;

/**
 * The one default key.
 */
public final class DefaultKey implements BaseKey {
    public static final DefaultKey INSTANCE = new DefaultKey();

    private DefaultKey() {
    }
}
