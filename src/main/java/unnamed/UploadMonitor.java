package unnamed;

/** When the stored events were last checked for upload, and how often they are. */
public final class UploadMonitor {
    public final PersistedConfig prefs;
    public final long interval;
    public final LongPref lastCheck;

    public UploadMonitor(PersistedConfig prefs, long interval) {
        this.prefs = prefs;
        this.interval = interval;
        this.lastCheck = new LongPref(prefs, "monitoring.last_check", 0L);
    }

    public boolean isDue(long now) {
        return now - lastCheck.get() >= interval;
    }
}
