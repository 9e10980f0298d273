package unnamed;

/** The flag overrides read once per process (ApiClient2), under this class's lock. */
public final class OverridesCache {
    public static Outcome cached;

    private OverridesCache() {
    }
}
