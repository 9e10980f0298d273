package unnamed;

/**
 * Serves one adapter for the JSON tree's elements (BaseElement and its subclasses).
 */
public final class JsonFactoryHolder extends AdapterFactory {
    public final ValueFactory adapter;

    public JsonFactoryHolder(int kind, ValueFactory adapter) {
        super(kind);
        this.adapter = adapter;
    }

    @Override
    public ValueAdapter create(JsonMapper mapper, TypeKey typeKey) {
        return BaseElement.class.isAssignableFrom(typeKey.rawType) ? adapter : null;
    }
}
