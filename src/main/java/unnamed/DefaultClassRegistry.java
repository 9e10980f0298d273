package unnamed;

/** The registry of the message classes this app generates: it holds none. */
public final class DefaultClassRegistry implements ClassRegistry {
    public static final DefaultClassRegistry instance = new DefaultClassRegistry(0);

    public final int kind;

    public DefaultClassRegistry(int kind) {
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
