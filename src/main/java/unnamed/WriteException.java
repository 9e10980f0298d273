package unnamed;

/** Writing an encoded message to its output failed. */
public class WriteException extends WriteFailedException {
    public WriteException(Throwable cause) {
        super(cause);
    }
}
