package unnamed;

import android.util.Log;

/**
 * The measurement SDK's client that GuardedRunnable tasks run for: its clock, whether it is
 * turned off, its service, and where a task's error goes.
 */
public final class ClientHolder {
    public final CallbackStore clock;
    public boolean disabled;
    public AnalyticsService service;

    public ClientHolder(CallbackStore clock) {
        this.clock = clock;
    }

    /** Logs a task's error; fatal errors turn the client off. */
    public void handleError(Exception e, boolean fatal, boolean log) {
        if (fatal) {
            disabled = true;
        }
        if (log) {
            Log.w("FA", "Error with data collection. Data lost.", e);
        }
    }
}
