package unnamed;

import java.io.IOException;

/**
 * The context a ScalarEncoder writes its one value to.
 */
public interface ValueEncoder {
    ValueEncoder encodeString(String value) throws IOException;

    ValueEncoder encodeBoolean(boolean value) throws IOException;
}
