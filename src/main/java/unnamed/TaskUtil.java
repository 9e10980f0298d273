package unnamed;

/** Completed tasks, and the flags a task's log lines are written with. */
public final class TaskUtil {
    public static int flags;

    private TaskUtil() {
    }

    public static Key2 forResult(Object result) {
        Key2 task = new Key2();
        task.setResult(result);
        return task;
    }
}
