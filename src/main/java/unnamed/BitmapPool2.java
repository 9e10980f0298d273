package unnamed;

import java.util.ArrayDeque;

/**
 * Keeps up to 20 released keys for reuse.
 */
public final class BitmapPool2 {
    private final ArrayDeque<Poolable> keys = new ArrayDeque<>(20);

    public void offer(Poolable key) {
        if (keys.size() < 20) {
            keys.offer(key);
        }
    }
}
