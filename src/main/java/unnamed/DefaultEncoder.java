package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Kind 1 encodes a map entry as its key (tag 1) and value (tag 2); kind 0, the fallback for a
 * class with no encoder, refuses it.
 */
public final class DefaultEncoder implements ObjectEncoder {
    public final int kind;

    public DefaultEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object obj, Object context) throws IOException {
        if (kind == 1) {
            Map.Entry entry = (Map.Entry) obj;
            ((FieldWriter) context).add(ProtobufFieldEncoder.KEY_DESCRIPTOR, entry.getKey());
            ((FieldWriter) context).add(ProtobufFieldEncoder.VALUE_DESCRIPTOR, entry.getValue());
            return;
        }
        throw new FieldConfigException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
