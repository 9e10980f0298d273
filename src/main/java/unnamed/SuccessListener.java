package unnamed;

/** Hears a task's result. */
public interface SuccessListener {
    void onSuccess(Object result);
}
