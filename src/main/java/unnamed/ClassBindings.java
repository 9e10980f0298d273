/*
 * Builds one shared binding table when the class loads, mapping seven classes (this one included)
 * to the encoder instance that handles each, and exposes it through a static field.
 */
package unnamed;

import java.util.HashMap;

public abstract class ClassBindings {
    public static final BindingTable bindings;

    static {
        // Each class below goes into the composite map and is removed from the second map, so no
        // class ends up in both.
        HashMap compositeHandlers = new HashMap();
        HashMap primitiveHandlers = new HashMap();
        DefaultEncoder charDecoder = new DefaultEncoder(0);

        Class<?> clazz = ClassBindings.class;
        compositeHandlers.put(clazz, MetricsBridge.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = Session.class;
        compositeHandlers.put(clazz, SessionEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = MetricsTimeRange.class;
        compositeHandlers.put(clazz, MetricsTimeRangeEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = SourceMetrics.class;
        compositeHandlers.put(clazz, SourceMetricsEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = DroppedEventStats.class;
        compositeHandlers.put(clazz, DroppedEventStatsEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = StorageMetricsHolder.class;
        compositeHandlers.put(clazz, StorageMetricsEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        clazz = CacheSizeInfo.class;
        compositeHandlers.put(clazz, CacheSizeEncoder.INSTANCE);
        primitiveHandlers.remove(clazz);

        // Both maps are copied before they reach the table, so the table keeps its own maps rather
        // than the ones filled above.
        HashMap transformers = new HashMap(compositeHandlers);
        HashMap options = new HashMap(primitiveHandlers);
        bindings = new BindingTable(transformers, options, charDecoder, 14);
    }
}
