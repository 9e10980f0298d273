package unnamed;

/** The lite registry of the message classes this app generates: it holds none. */
public final class DefaultClassRegistryLite implements ClassRegistryLite {
    public static final DefaultClassRegistryLite instance = new DefaultClassRegistryLite(0);

    public final int kind;

    public DefaultClassRegistryLite(int kind) {
        this.kind = kind;
    }

    @Override
    public ServiceProvider find(Class type) {
        throw new IllegalArgumentException("Unsupported message type: " + type.getName());
    }

    @Override
    public boolean has(Class type) {
        return false;
    }
}
