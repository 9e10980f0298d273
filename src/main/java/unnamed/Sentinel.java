package unnamed;

/** Marks a lazy value that has not been built yet. */
public final class Sentinel {
    public static final Object UNINITIALIZED = new Object();

    private Sentinel() {
    }
}
