package unnamed;

/** A running subscription or task that can be stopped. */
public interface Disposable2 {
    void dispose();
}
