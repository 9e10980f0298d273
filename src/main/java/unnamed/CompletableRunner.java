package unnamed;

/**
 * Hands a scheduled command, when due, to the holder's executor; the command's end completes the
 * completer as FutureRunnable's mode says.
 */
public final class CompletableRunner implements Runnable {
    public final SchedulerHolder holder;
    public final Runnable command;
    public final TaskCompleter completer;
    public final int mode;

    public CompletableRunner(SchedulerHolder holder, Runnable command, TaskCompleter completer, int mode) {
        this.holder = holder;
        this.command = command;
        this.completer = completer;
        this.mode = mode;
    }

    @Override
    public void run() {
        holder.delegate.execute(new FutureRunnable(command, completer, mode));
    }
}
