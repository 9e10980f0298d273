/*
 * Holds an unfused stream's items in a lock-free FIFO that any thread may offer to or poll from;
 * the queue is unbounded because the capacity hint is ignored.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The items of an unfused stream, in arrival order; capacityHint sizes nothing here. */
public final class BoundedQueue implements ObjectQueue {
    private final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<>();

    public BoundedQueue(int capacityHint) {
    }

    @Override
    public boolean offer(Object value) {
        // Null is refused because poll returns null to mean the queue is empty.
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        return items.offer(value);
    }

    @Override
    public Object poll() {
        return items.poll();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        items.clear();
    }
}
