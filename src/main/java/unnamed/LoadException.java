/*
 * Defines a checked exception that carries a message and an optional cause.
 */
package unnamed;

public final class LoadException extends Exception {
    public LoadException(String str) {
        super(str);
    }

    public LoadException(String str, Exception cause) {
        super(str, cause);
    }
}
