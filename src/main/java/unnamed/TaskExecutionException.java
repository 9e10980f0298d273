package unnamed;

/** A task failed with an exception that is not an IOException. */
public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Exception cause) {
        super(cause);
    }
}
