/*
 * Identifies one configuration entry by returning a fixed class name and a fixed key string. The
 * static instance field starts null.
 */
package unnamed;

public final class FragmentSamplingRateFlag extends ConfigEntry {
    public static FragmentSamplingRateFlag instance;

    @Override
    public final String getClassName() {
        return "com.google.firebase.perf.FragmentSamplingRate";
    }

    @Override
    public final String getKey() {
        return "fragment_sampling_percentage";
    }
}
