package unnamed;

/** A piece of the data transport's work; kind 13 marks the executor's start-up work as done. */
public final class TaskWrapper implements Job {
    public final int kind;
    public final TaskExecutor executor;

    public TaskWrapper(int kind, TaskExecutor executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public Object execute() {
        executor.scheduled = true;
        return null;
    }
}
