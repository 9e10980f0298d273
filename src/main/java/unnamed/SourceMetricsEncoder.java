/*
 * Writes a SourceMetrics into the FieldWriter given as context, with the source name as field 1
 * and the dropped-event list as field 2. The encoder holds no state, so one INSTANCE serves every
 * call.
 */
package unnamed;

import java.io.IOException;

/**
 * Encodes a SourceMetrics.
 */
public final class SourceMetricsEncoder implements ObjectEncoder {
    public static final SourceMetricsEncoder INSTANCE = new SourceMetricsEncoder();
    private static final FieldDescriptor LOG_SOURCE = FieldDescriptor.of("logSource", 1);
    private static final FieldDescriptor LOG_EVENT_DROPPED = FieldDescriptor.of("logEventDropped", 2);

    @Override
    public void encode(Object obj, Object context) throws IOException {
        // obj must be a SourceMetrics and context a FieldWriter, or the casts throw
        // ClassCastException.
        SourceMetrics metrics = (SourceMetrics) obj;
        ((FieldWriter) context).add(LOG_SOURCE, metrics.logSource);
        ((FieldWriter) context).add(LOG_EVENT_DROPPED, metrics.logEventDropped);
    }
}
