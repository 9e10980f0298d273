package unnamed;

import java.io.IOException;

/** The stream ended before what was to be read. */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpected end of stream");
    }
}
