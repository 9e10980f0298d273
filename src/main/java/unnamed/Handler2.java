package unnamed;

/** Told to free memory for a trim level (ComponentCallbacks2); some name it onLevel. */
public interface Handler2 {
    default void onTrimMemory(int level) {
    }

    default void onLevel(int level) {
        onTrimMemory(level);
    }
}
