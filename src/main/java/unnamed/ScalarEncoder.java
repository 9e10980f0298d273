package unnamed;

import java.io.IOException;

/**
 * Encodes an object as one value (a string or a boolean).
 */
public interface ScalarEncoder {
    void encode(Object value, ValueEncoder context) throws IOException;
}
