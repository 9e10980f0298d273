/*
 * Shared instance whose get delegates to a VpFactory wrapped in ProviderAdapter and passed through
 * Defaults.memoize, casting the result to Vp.
 */
package unnamed;

public final class VpProvider implements Provider2 {
    public static final VpProvider INSTANCE = new VpProvider();
    public final Provider2 provider;

    public VpProvider() {
        VpFactory vpFactory = new VpFactory();
        ProviderAdapter providerAdapter = new ProviderAdapter(vpFactory);
        this.provider = Defaults.memoize(providerAdapter);
    }

    @Override // unnamed.Provider2
    public final Object get() {
        return (Vp) this.provider.get();
    }
}
