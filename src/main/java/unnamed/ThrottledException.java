package unnamed;

/** A config fetch refused because the app fetched too often. */
public final class ThrottledException extends Exception {
    public ThrottledException(String message) {
        super(message);
    }
}
