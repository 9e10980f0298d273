/*
 * Reads one object from a Key2 input, and an IOException may propagate.
 */
package unnamed;

import java.io.IOException;

public interface Parser {
    Object read(Key2 input) throws IOException;
}
