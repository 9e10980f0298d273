package unnamed;

/**
 * A component that may be provided later: until then delegate is NOT_PROVIDED and handler waits
 * for it (RunnableTask kind 1 provides it once).
 */
public final class DeferredProvider implements ValueProvider {
    public static final ValueProvider NOT_PROVIDED = () -> null;
    public ValueProvider delegate = NOT_PROVIDED;
    public ProviderHandler handler;

    public DeferredProvider(ProviderHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
