package unnamed;

/** Runs each task at once on the calling thread. */
public final class DirectExecutor implements Executor2 {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
