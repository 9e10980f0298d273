/*
 * Encoder that writes a StorageMetricsHolder's storageMetrics value through a FieldWriter. The
 * field is written under one shared descriptor, named storageMetrics and tagged 1.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements ObjectEncoder {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final FieldDescriptor STORAGE_METRICS_DESCRIPTOR;

    static {
        // The descriptor is built once and reused, with protobuf field tag 1.
        HashMap m = ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(1));
        STORAGE_METRICS_DESCRIPTOR = new FieldDescriptor(ProtoMaps.build(m), "storageMetrics");
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        ((FieldWriter) obj2).add(STORAGE_METRICS_DESCRIPTOR, ((StorageMetricsHolder) obj).storageMetrics);
    }
}
