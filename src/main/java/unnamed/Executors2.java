package unnamed;

/** Completion executors: DEFAULT runs the listener on the thread that completed the task. */
public final class Executors2 {
    public static final Executor2 DEFAULT = new Executor2() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private Executors2() {
    }
}
