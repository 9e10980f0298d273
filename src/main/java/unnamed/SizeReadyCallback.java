package unnamed;

/**
 * Hears the size a target will show a load at.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
