/*
 * Config entry bound to a fixed time-limit name; instance holds a shared copy once something
 * assigns it.
 */
package unnamed;

public final class TimeLimitSecFlag extends ConfigEntry {
    public static TimeLimitSecFlag instance;

    @Override
    public final String getConfigName() {
        return "com.google.firebase.perf.TimeLimitSec";
    }
}
