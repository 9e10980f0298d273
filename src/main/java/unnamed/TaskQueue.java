package unnamed;

/** A scheduler that runs queued work one piece at a time, under its lock. */
public interface TaskQueue extends Scheduler {
    void enqueue(TaskWrapper work);
}
