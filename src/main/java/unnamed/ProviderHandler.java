package unnamed;

/** Hears when a deferred component becomes available. */
public interface ProviderHandler {
    void handle(ValueProvider provider);
}
