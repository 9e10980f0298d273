/*
 * Answers from the first registry, in array order, that has the class. Later registries are
 * skipped even when they have it too.
 */
package unnamed;

/** Asks its registries in turn; the first that has the class answers. */
public final class CompositeClassRegistry implements ClassRegistry {
    private final ClassRegistry[] registries;

    public CompositeClassRegistry(ClassRegistry[] registries) {
        this.registries = registries;
    }

    @Override
    public ServiceProvider find(Class type) {
        for (ClassRegistry registry : registries) {
            if (registry.has(type)) {
                return registry.find(type);
            }
        }
        // When no registry has the class, find throws rather than returning null, so callers can
        // ask has first.
        throw new UnsupportedOperationException("No registry for " + type.getName());
    }

    @Override
    public boolean has(Class type) {
        for (ClassRegistry registry : registries) {
            if (registry.has(type)) {
                return true;
            }
        }
        return false;
    }
}
