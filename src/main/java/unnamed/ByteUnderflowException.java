package unnamed;

import java.io.IOException;

/** The buffer ended before what was to be read. */
public final class ByteUnderflowException extends IOException {
    public ByteUnderflowException() {
        super("Unexpectedly reached end of a file");
    }
}
