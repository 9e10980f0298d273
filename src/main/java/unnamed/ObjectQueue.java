package unnamed;

/** A queue of items between a stream's producer and its consumer. */
public interface ObjectQueue {
    boolean offer(Object value);

    Object poll();

    boolean isEmpty();

    void clear();
}
