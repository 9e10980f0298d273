package unnamed;

/** Hears that a task (Key2) completed. */
public interface Action {
    void handleTokenResult(Key2 result);
}
