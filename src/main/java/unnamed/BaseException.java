package unnamed;

/** A checked error of the bundled platform libraries, with its message and cause (CodedException adds a code). */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
