package unnamed;

/**
 * Serves one adapter for one class: the class itself (hierarchy 0) or any subclass of it (1).
 */
public final class KeyValuePair extends AdapterFactory {
    public final Class type;
    public final ValueAdapter adapter;
    public final int hierarchy;

    public KeyValuePair(Class type, ValueAdapter adapter, int hierarchy) {
        this.type = type;
        this.adapter = adapter;
        this.hierarchy = hierarchy;
    }

    @Override
    public ValueAdapter create(JsonMapper mapper, TypeKey typeKey) {
        boolean serves = hierarchy == 1 ? type.isAssignableFrom(typeKey.rawType) : typeKey.rawType == type;
        return serves ? adapter : null;
    }
}
