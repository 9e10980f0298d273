package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

/** Counts how long the user engaged with the app and logs it as "_e" with its duration "_et". */
public final class EngagementTracker {
    public final AppSession session;
    public final DelayedRunner timer;
    private long startedAt = SystemClock.elapsedRealtime();

    public EngagementTracker(final AppSession session) {
        this.session = session;
        this.timer = new DelayedRunner(session, 3600000L) {
            @Override
            public void execute() {
                record(false, false, SystemClock.elapsedRealtime());
                start();
            }
        };
    }

    /** Logs the time since the last record (when there is any, or forced) and restarts the count. */
    public boolean record(boolean force, boolean fromScreen, long elapsed) {
        long engaged = elapsed - startedAt;
        startedAt = elapsed;
        if (!force && engaged < 1000L) {
            return false;
        }
        Bundle params = new Bundle();
        params.putLong("_et", engaged);
        params.putLong("_fr", fromScreen ? 1L : 0L);
        SessionManager2 events = session.eventManager;
        events.logEvent(System.currentTimeMillis(), params, "auto", "_e");
        return true;
    }
}
