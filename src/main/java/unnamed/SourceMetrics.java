/*
 * Pairs a log source's name with its list of dropped-event stats, which SourceMetricsEncoder
 * writes as fields 1 and 2.
 */
package unnamed;

import java.util.List;

/**
 * One log source's dropped-event counts.
 */
public final class SourceMetrics {
    public final String logSource;
    public final List<DroppedEventStats> logEventDropped;

    public SourceMetrics(String logSource, List<DroppedEventStats> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
