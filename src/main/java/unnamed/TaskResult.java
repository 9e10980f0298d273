package unnamed;

/** The outcome of a setup step, carrying what is to be completed once it is handled. */
public final class TaskResult {
    public final Object payload;

    public TaskResult(Object payload) {
        this.payload = payload;
    }
}
