package unnamed;

/** Supplies a value; the hermetic overrides are ApiClient2's. */
public interface Provider2 {
    default Object get() {
        return loadHermeticOverrides();
    }

    default Object loadHermeticOverrides() {
        return get();
    }
}
