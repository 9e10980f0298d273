package unnamed;

/**
 * A value or field that the encoder can't encode.
 */
public final class FieldConfigException extends RuntimeException {
    public FieldConfigException(String message) {
        super(message);
    }
}
