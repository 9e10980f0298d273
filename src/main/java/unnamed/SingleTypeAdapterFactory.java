/*
 * Adapter factory that returns one fixed adapter for exactly two raw classes, and null for any
 * other class.
 */
package unnamed;

public final class SingleTypeAdapterFactory extends AdapterFactory {
    public final ValueAdapter adapter;
    public final Class hierarchyType;
    public final Class type;

    public SingleTypeAdapterFactory(Class cls, Class cls2, ValueAdapter valueAdapter) {
        this.type = cls;
        this.hierarchyType = cls2;
        this.adapter = valueAdapter;
    }

    @Override
    public final ValueAdapter create(JsonMapper mapper, TypeKey typeKey) {
        Class cls = typeKey.rawType;
        // Matching is by class identity, so a subclass of either class gets null; for example,
        // Integer does not match a registered Number.
        if (cls == this.type || cls == this.hierarchyType) {
            return this.adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + this.hierarchyType.getName() + "+" + this.type.getName() + ",adapter=" + this.adapter + "]";
    }
}
