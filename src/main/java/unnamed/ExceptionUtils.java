package unnamed;

/** Turns a failure into something that can be thrown unchecked. */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
