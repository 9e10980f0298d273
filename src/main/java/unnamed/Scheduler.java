package unnamed;

/** Where the data transport's work is scheduled. */
public interface Scheduler {
}
