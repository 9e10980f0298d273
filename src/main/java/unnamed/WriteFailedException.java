package unnamed;

import java.io.IOException;

/** Writing an encoded message failed. */
public class WriteFailedException extends IOException {
    public WriteFailedException(Throwable cause) {
        super(cause);
    }
}
