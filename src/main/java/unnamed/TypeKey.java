package unnamed;

/**
 * The type an adapter is asked for, by its raw class.
 */
public final class TypeKey {
    public final Class rawType;

    public TypeKey(Class rawType) {
        this.rawType = rawType;
    }
}
