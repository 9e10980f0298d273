package unnamed;

/** JSON that can't be read as the type asked for. */
public final class JsonSyntaxFailure extends RuntimeException {
    public JsonSyntaxFailure(String message) {
        super(message);
    }

    public JsonSyntaxFailure(Throwable cause) {
        super(cause);
    }

    public JsonSyntaxFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
