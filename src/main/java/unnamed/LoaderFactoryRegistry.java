package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The model loader factories by model class and data class; getFactory builds the loader of the
 * first factory registered for the pair.
 */
public final class LoaderFactoryRegistry {
    private final List<Object[]> entries = new ArrayList<>();

    public synchronized void append(Class modelClass, Class dataClass, ContextProvider factory) {
        entries.add(new Object[] {modelClass, dataClass, factory});
    }

    public synchronized ModelLoader getFactory(Class modelClass, Class dataClass) {
        for (Object[] entry : entries) {
            if (((Class) entry[0]).isAssignableFrom(modelClass) && ((Class) entry[1]).isAssignableFrom(dataClass)) {
                return ((ContextProvider) entry[2]).createLoader(this);
            }
        }
        throw new IllegalStateException("No loader for " + modelClass + " to " + dataClass);
    }
}
