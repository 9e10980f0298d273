package unnamed;

/** Runs tasks on its threads; the answer stops the task. */
public interface TaskScheduler {
    Disposable2 schedule(Runnable task);
}
