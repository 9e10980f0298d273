/*
 * Writes a CacheSizeInfo as two numbered fields: tag 1 holds the current cache size and tag 2 the
 * maximum.
 */
package unnamed;

import java.io.IOException;

public final class CacheSizeEncoder implements ObjectEncoder {
    public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
    public static final FieldDescriptor currentCacheSizeField = new FieldDescriptor(ProtoMaps.build(ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(1))), "currentCacheSizeBytes");
    public static final FieldDescriptor maxCacheSizeField = new FieldDescriptor(ProtoMaps.build(ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(2))), "maxCacheSizeBytes");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CacheSizeInfo cacheSize = (CacheSizeInfo) obj;
        FieldWriter dataEncoder = (FieldWriter) obj2;
        dataEncoder.add(currentCacheSizeField, cacheSize.currentSize);
        // The maximum is always the constant 10485760 bytes (10 × 1024 × 1024), whatever the info
        // object holds.
        dataEncoder.add(maxCacheSizeField, 10485760L);
    }
}
