/*
 * Writes a DroppedEventStats's dropped count and reason code to the FieldWriter passed as context,
 * as two fields carrying protobuf tags 1 and 3. obj must be a DroppedEventStats and context a
 * FieldWriter, or the casts throw.
 */
package unnamed;

import java.io.IOException;

/**
 * Encodes a DroppedEventStats.
 */
public final class DroppedEventStatsEncoder implements ObjectEncoder {
    public static final DroppedEventStatsEncoder INSTANCE = new DroppedEventStatsEncoder();
    /**
     * Tag 1 is the count and the reason takes tag 3, so tag 2 is unused here.
     */
    private static final FieldDescriptor EVENTS_DROPPED_COUNT = FieldDescriptor.of("eventsDroppedCount", 1);
    private static final FieldDescriptor REASON = FieldDescriptor.of("reason", 3);

    @Override
    public void encode(Object obj, Object context) throws IOException {
        DroppedEventStats stats = (DroppedEventStats) obj;
        ((FieldWriter) context).add(EVENTS_DROPPED_COUNT, stats.eventsDroppedCount);
        ((FieldWriter) context).addInt(REASON, stats.reason);
    }
}
