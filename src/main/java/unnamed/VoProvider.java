/*
 * Shared instance whose get delegates to a VoFactory wrapped in ProviderAdapter and passed through
 * Defaults.memoize, casting the result to Vo.
 */
package unnamed;

public final class VoProvider implements Provider2 {
    public static final VoProvider INSTANCE = new VoProvider();
    public final Provider2 provider;

    public VoProvider() {
        VoFactory voFactory = new VoFactory();
        ProviderAdapter providerAdapter = new ProviderAdapter(voFactory);
        this.provider = Defaults.memoize(providerAdapter);
    }

    @Override // unnamed.Provider2
    public final Object get() {
        return (Vo) this.provider.get();
    }
}
