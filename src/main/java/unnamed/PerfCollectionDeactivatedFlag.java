/*
 * Config entry keyed by the performance-collection-deactivated setting, with a shared static
 * instance.
 */
package unnamed;

public final class PerfCollectionDeactivatedFlag extends ConfigEntry {
    public static PerfCollectionDeactivatedFlag instance;

    @Override
    public final String getKey() {
        return "firebase_performance_collection_deactivated";
    }
}
