package unnamed;

/** Completes a future with a value or an error. */
public interface TaskCompleter {
    void set(Object value);

    void setException(Throwable error);
}
