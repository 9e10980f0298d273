package unnamed;

/**
 * Thrown when a remote context cannot be obtained.
 */
public final class RemoteContextException extends Exception {
  /**
   * Uses a fixed message when no cause is available.
   */
  public RemoteContextException() {
    super("Could not get remote context.");
  }

  public RemoteContextException(String message, Exception cause) {
    super(message, cause);
  }
}
