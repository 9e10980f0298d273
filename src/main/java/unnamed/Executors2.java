package unnamed;

/** Completion executors: both run the listener on the thread that completed the task. */
public final class Executors2 {
    public static final DirectExecutor DIRECT = new DirectExecutor();
    public static final Executor2 DEFAULT = DIRECT;

    private Executors2() {
    }
}
