package unnamed;

/**
 * The time window that client metrics cover, in milliseconds.
 */
public final class MetricsTimeRange {
    public final long startMs;
    public final long endMs;

    public MetricsTimeRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
