package unnamed;

/** A request to another app's messenger service that failed. */
public final class IpcException extends Exception {
    public IpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
