package unnamed;

/** A scheduled task's record (TaskRecordBuilder builds it): its priority, its duration and its label. */
public final class TaskRecord {
    public final int priority;
    public final long durationMillis;
    public final String label;

    public TaskRecord(int priority, long durationMillis, String label) {
        this.priority = priority;
        this.durationMillis = durationMillis;
        this.label = label;
    }
}
