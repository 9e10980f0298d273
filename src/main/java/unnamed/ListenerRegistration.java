package unnamed;

/** A listener added to a task, with the lock its calls run under. */
public final class ListenerRegistration {
    public final Object lock = new Object();
    public Object listener;

    public ListenerRegistration(Object listener) {
        this.listener = listener;
    }
}
