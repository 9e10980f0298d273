package unnamed;

/**
 * Whether the runtime's unsafe fast path may be used: never here, where memory is reached only
 * through arrays.
 */
public final class RuntimeFeatures {
    public static final boolean fastPathEnabled = false;
    public static final boolean fastPathAvailable = false;

    private RuntimeFeatures() {
    }
}
