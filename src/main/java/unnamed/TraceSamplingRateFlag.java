/*
 * Config entry whose flag key names the performance trace sampling rate.
 */
package unnamed;

public final class TraceSamplingRateFlag extends ConfigEntry {
    public static TraceSamplingRateFlag instance;

    @Override
    public final String getFlagKey() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }
}
