package unnamed;

/** A continuation's checked failure carried out unchecked; its cause is the failure. */
public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
