/*
 * Copies a frame-metrics snapshot into a Firebase Performance trace and logs the counts. A metric
 * is written only when its count is positive, so zero counts leave it absent from the trace, while
 * the log line always prints all three counts.
 */
package unnamed;

import com.google.firebase.perf.metrics.Trace;

public abstract class ScreenTraceReporter {
    public static final AppLogger logger = AppLogger.getInstance();

    public static void report(Trace trace, FrameMetrics frameMetrics) {
        int tot = frameMetrics.total;
        int frozen = frameMetrics.frozen;
        int slo = frameMetrics.slow;

        if (tot > 0) {
            trace.putMetric("_fr_tot", tot);
        }
        if (slo > 0) {
            trace.putMetric("_fr_slo", slo);
        }
        if (frozen > 0) {
            trace.putMetric("_fr_fzn", frozen);
        }

        String message = new StringBuilder("Screen trace: ").append(trace.d).append(" _fr_tot:").append(frameMetrics.total).append(" _fr_slo:").append(slo).append(" _fr_fzn:").append(frozen).toString();

        logger.log(message);
    }
}
