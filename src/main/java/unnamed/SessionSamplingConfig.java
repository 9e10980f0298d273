/*
 * Config entry naming the Firebase Performance session sampling rate, which is read under the
 * remote key sessions_sampling_percentage.
 */
package unnamed;

public final class SessionSamplingConfig extends ConfigEntry {
    public static SessionSamplingConfig instance;

    @Override
    public final String getConfigClassName() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String getRemoteKey() {
        return "sessions_sampling_percentage";
    }
}
