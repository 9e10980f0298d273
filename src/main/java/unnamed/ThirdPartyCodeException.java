/*
 * Unchecked wrapper carrying a fixed message and the original cause.
 */
package unnamed;

public final class ThirdPartyCodeException extends RuntimeException {
    public ThirdPartyCodeException(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
