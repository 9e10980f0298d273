/*
 * Overrides get to return the constructed value, so Provider2's default get is never used.
 */
package unnamed;

/** Serves one ready value. */
public final class ProviderAdapter implements Provider2 {
    private final Object value;

    public ProviderAdapter(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
