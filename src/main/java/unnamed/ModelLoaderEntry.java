/*
 * Immutable record that pairs a model class and a data class with the ResourceTransformer for that
 * pair.
 */
package unnamed;

public final class ModelLoaderEntry {
    public final Class dataClass;
    public final Class modelClass;

    public final ResourceTransformer factory;

    public ModelLoaderEntry(Class modelClass, Class dataClass, ResourceTransformer factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
