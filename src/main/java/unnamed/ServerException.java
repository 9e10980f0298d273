package unnamed;

/**
 * A reply of the app's server that is not a success: its message and its action code (actCd),
 * which tells the screen what to do next.
 */
public final class ServerException extends Exception {
    public final String code;

    public ServerException(String message, String code) {
        super(message);
        this.code = code;
    }
}
