package unnamed;

import java.io.IOException;

/**
 * Encodes an object's fields into an encoding context (a FieldWriter).
 */
public interface ObjectEncoder {
    void encode(Object obj, Object context) throws IOException;
}
