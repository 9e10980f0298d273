/*
 * Writes a MetricsTimeRange as two fields, startMs numbered 1 and endMs numbered 2; encode expects
 * obj to be a MetricsTimeRange and context a FieldWriter, and the casts fail otherwise.
 */
package unnamed;

import java.io.IOException;

/**
 * Encodes a MetricsTimeRange.
 */
public final class MetricsTimeRangeEncoder implements ObjectEncoder {
    public static final MetricsTimeRangeEncoder INSTANCE = new MetricsTimeRangeEncoder();
    private static final FieldDescriptor START_MS = FieldDescriptor.of("startMs", 1);
    private static final FieldDescriptor END_MS = FieldDescriptor.of("endMs", 2);

    @Override
    public void encode(Object obj, Object context) throws IOException {
        MetricsTimeRange range = (MetricsTimeRange) obj;
        ((FieldWriter) context).add(START_MS, range.startMs);
        ((FieldWriter) context).add(END_MS, range.endMs);
    }
}
