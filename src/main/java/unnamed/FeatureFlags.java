package unnamed;

/** The measurement client's feature flags, loaded once per process. */
public interface FeatureFlags {
    static void ensureLoaded() {
        SingletonSupplier.INSTANCE.get();
    }
}
