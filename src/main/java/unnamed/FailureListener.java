package unnamed;

/** Hears why a task failed. */
public interface FailureListener {
    void onFailure(Exception e);
}
