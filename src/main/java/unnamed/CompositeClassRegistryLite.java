/*
 * Wraps the lite registries in a CompositeClassRegistry and forwards both lookups to it, so the
 * first registry having the class answers.
 */
package unnamed;

/** The lite registries asked in turn (see CompositeClassRegistry). */
public final class CompositeClassRegistryLite implements ClassRegistryLite {
    private final CompositeClassRegistry registries;

    public CompositeClassRegistryLite(ClassRegistryLite[] registries) {
        // Java arrays are covariant, so the lite array passes as a ClassRegistry array.
        this.registries = new CompositeClassRegistry(registries);
    }

    @Override
    public ServiceProvider find(Class type) {
        return registries.find(type);
    }

    @Override
    public boolean has(Class type) {
        return registries.has(type);
    }
}
