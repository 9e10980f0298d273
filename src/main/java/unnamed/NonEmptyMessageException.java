/*
 * Checked exception base class. Both constructors that take a message pass it to
 * Checks.checkNotEmpty; the no-argument constructor leaves the message unset.
 */
package unnamed;

public abstract class NonEmptyMessageException extends Exception {
    public NonEmptyMessageException() {
    }

    public NonEmptyMessageException(String message) {
        super(message);
        Checks.checkNotEmpty(message, "Detail message must not be empty");
    }

    public NonEmptyMessageException(String message, Throwable cause) {
        super(message, cause);
        Checks.checkNotEmpty(message, "Detail message must not be empty");
    }
}
