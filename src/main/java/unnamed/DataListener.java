package unnamed;

/** Follows a piece of data: its value, and when work on it starts and finishes. */
public interface DataListener {
    Object getValue();

    default void onStarted() {
    }

    default void onFinished() {
    }
}
