package unnamed;

/** The process' one VersionRegistry, made on first use. */
public final class GlobalRegistry extends VersionRegistry {
    public static volatile GlobalRegistry instance;

    public GlobalRegistry(int unused) {
    }
}
