package unnamed;

/** A stream was subscribed to more than once. */
public final class DuplicateSubscriptionException extends IllegalStateException {
    public DuplicateSubscriptionException() {
        super("Disposable already set!");
    }
}
